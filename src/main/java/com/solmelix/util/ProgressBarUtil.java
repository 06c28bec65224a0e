/*
 * Lazily created singleton that shows a loading dialog. Each show first dismisses the current
 * dialog, so at most one is held at a time.
 */
package com.solmelix.util;

import android.app.Activity;
import android.content.Context;

import com.solmelix.view.NePrgDalog;
import com.solmelix.xlistlibrary.R;

/**
 * 加载提示框，同一时间只显示一个
 */
public class ProgressBarUtil {
	private static ProgressBarUtil progressBarUtil = null;
	private NePrgDalog dialog;

	public static ProgressBarUtil getinitstance() {
		if (progressBarUtil == null) {
			progressBarUtil = new ProgressBarUtil();
		}
		return progressBarUtil;
	}

	public void DisplayProgessBar(Context context, String title, String msg, boolean cancelable) {
		// The previous dialog is closed first, so the held reference never points at two dialogs.
		CloseProgessBar();
		// Showing a dialog over a finishing activity can fail, so nothing is shown in that case.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog = new NePrgDalog(context, R.style.MyDialog);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public void CloseProgessBar() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reference is cleared whether or not the dismiss worked.
			dialog = null;
		}
	}

	public void Cdpbar() {
		CloseProgessBar();
	}
}
