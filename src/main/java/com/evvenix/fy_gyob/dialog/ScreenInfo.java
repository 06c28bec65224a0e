/*
 * Reads the screen height in pixels once, when constructed; later changes such as rotation are not
 * reflected.
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	/* 屏幕高度（像素） */
	public int getHeight() {
		return height;
	}
}
