/*
 * Toast helpers that take the duration in milliseconds and map it onto the two platform lengths. A
 * null context shows nothing.
 */
package com.solmelix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具，duration 以毫秒计
 */
public class ToastUtil {

	public static void showToast(Context context, int resId, int duration) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, resId, length(duration)).show();
	}

	public static void showToast(Context context, String text, int duration) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, text, length(duration)).show();
	}

	private static int length(int duration) {
		// Values above 2000 give LENGTH_LONG: 2000 is short and 2001 is long.
		return duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
	}
}
