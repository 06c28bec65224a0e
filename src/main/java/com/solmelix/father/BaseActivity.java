/*
 * Base activity with helpers for a title-less window with a translucent status bar, for finishing
 * another activity with a slide animation, and for blank-string checks.
 */
package com.solmelix.father;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 界面基类：全屏、关闭动画、字符串判空
 */
public class BaseActivity extends FragmentActivity {

	// 全屏
	@SuppressLint("InlinedApi")
	public void setnotififull() {
		// requestWindowFeature only works before content is set, so this helper has to run before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// From KitKat on, the status bar is made translucent. Older versions get the
		// translucent-navigation flag instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			// Translucent status bar
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	// 关闭activity
	protected void uifinish(Activity activity) {
		activity.finish();
		// Called right after finish, so the given slide animations replace the default exit
		// transition.
		activity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	public boolean isEmpty(String value) {
		// Null, empty and whitespace-only strings all count as empty.
		if (value == null || value.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}
}
