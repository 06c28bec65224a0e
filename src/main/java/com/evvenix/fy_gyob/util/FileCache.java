/*
 * Caches response text on external storage as one UTF-8 file per request address in fy_gyob/cache.
 * Every method resolves the address through getfile, so saving, probing, reading and deleting one
 * address all touch the same file. I/O errors are printed and swallowed, not thrown.
 */
package com.evvenix.fy_gyob.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/*
 * 接口返回内容的本地缓存：以请求地址为键，一个地址一个文件
 */
public class FileCache {

	/**
	 * Each character outside letters, digits, dot, underscore and hyphen becomes an underscore, so
	 * "a/b?c=1" names the file "a_b_c_1".
	 */
	private static File getfile(String url) {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/fy_gyob/cache/");
		return new File(dir, url.replaceAll("[^A-Za-z0-9._-]", "_"));
	}

	/* 保存内容 */
	public static void saveBusinesinfoFile(String content, String url) {
		File file = getfile(url);
		// Creates the cache directory first, because opening the stream fails without it.
		file.getParentFile().mkdirs();
		Writer writer = null;
		try {
			// FileOutputStream truncates, so each save replaces the whole earlier content.
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean fileexist(String url) {
		return getfile(url).exists();
	}

	/* 按行读取缓存内容 */
	public static String readFileByLines(String url) {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(getfile(url)), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are rejoined with "\n" and a final line break is dropped. A missing file
				// ends in the catch and yields "".
				if (builder.length() > 0) {
					builder.append("\n");
				}
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return builder.toString();
	}

	public static boolean delefileexist(String url) {
		return getfile(url).delete();
	}
}
