/*
 * Saves a bitmap as a JPEG file on external storage, and turns gallery Uris into file paths by
 * asking the media content provider.
 */
package com.evvenix.fy_gyob.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/* 把裁剪后的头像存到SD卡，返回文件 */
	public static File saveMyBitmap(Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/myImage/");
		// Creates the folder if it is absent; an existing folder is left as it is.
		dir.mkdirs();
		// Timestamp names give each save its own file unless two saves land in the same
		// millisecond.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returned even if writing threw; the exception is only printed.
		return file;
	}

	/* 由相册返回的Uri得到图片路径（4.4以上是文档Uri） */
	public static String getPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids have a type and an id separated by a colon, e.g. image:42, and split[1]
			// is the part after it.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory().getPath() + "/" + split[1];
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// Media documents are looked up by row id in the images table to read their stored
				// file path.
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Document Uris from other providers, and unknown schemes, give null.
		return null;
	}

	/**
	 * Reads the DATA column of the first matching row; null when the query gives no cursor or no
	 * rows.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
