/*
 * Stores and reads long values in one private SharedPreferences file named by PREFERENCE_NAME.
 * Because that field is public and not final, the file can be switched for later calls.
 */
package com.solmelix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具
 */
public class PreferencesUtils {
	public static String PREFERENCE_NAME = "SolmelixCommon";

	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	public static long getLong(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A missing key reads as -1.
		return settings.getLong(key, -1);
	}
}
