/*
 * Static helpers: a blank-string test, a timestamp formatter and a lookup from a gallery content
 * address to a file path.
 */
package com.solmelix.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串、时间、路径工具
 */
public class XUtil {

	public static boolean isEmpty(String value) {
		// Text made only of whitespace counts as empty too.
		if (value == null || value.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/** 毫秒时间戳格式化为 yyyy-MM-dd HH:mm **/
	public static String Timeformat(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(time));
	}

	/** 图库返回的Uri转为文件路径，找不到时为 null **/
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		if ("file".equals(contentUri.getScheme())) {
			return contentUri.getPath();
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		// Any scheme other than file is resolved by asking the content resolver for the media data
		// column. No cursor or no row gives null, and the finally closes the cursor on every
		// return.
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			return cursor.moveToFirst() ? cursor.getString(column_index) : null;
		} finally {
			cursor.close();
		}
	}
}
