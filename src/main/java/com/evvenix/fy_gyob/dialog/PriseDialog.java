/*
 * Builds a two-button dialog around a radio group and reports which of its two radio options is
 * checked. The constructor only captures the default display. builder must run before any other
 * method, because it inflates the layout, creates the Dialog and finds the buttons and group.
 * setCancelable, show, dismiss, both listener setters and getcheck all rely on those fields.
 * builder returns this, so a caller can chain builder().setCancelable(...) and then attach
 * listeners before show.
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.evvenix.fygyob.R;

public class PriseDialog {
	private LinearLayout lLayout_bg;
	private Button btn_neg;
	private Button btn_pos;
	private Display display;
	private RadioGroup groupview;
	private Dialog dialog;
	private Context context;

	public PriseDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display is kept only so that builder can size the background relative to the screen
		// width.
		display = windowManager.getDefaultDisplay();
	}
	

	public PriseDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.pirse_dialog_ui, null);
		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		groupview = (RadioGroup)view.findViewById(R.id.radioGroup1);
		dialog.setContentView(view);
		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public PriseDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		// This calls cancel rather than dismiss, so any cancel listener registered on the
		// underlying Dialog also fires before it closes.
		dialog.cancel();
	}

	public void setoncancel(View.OnClickListener linseter) {
		// A null listener leaves the button's existing listener in place instead of clearing it.
		if (linseter != null) {
			btn_neg.setOnClickListener(linseter);
		}

	}

	/**
	 * Same rule as setoncancel: a null listener leaves the positive button as it was.
	 */
	public void setonOK(View.OnClickListener linseter) {
		if (linseter != null) {
			btn_pos.setOnClickListener(linseter);
		}

	}
	public int getcheck(){
		int id = groupview.getCheckedRadioButtonId();
		// Starting at 0 means that any id other than radio0 or radio1, including -1 when nothing
		// is checked, returns the same 0 as radio0.
		int reback  = 0;
		switch (id) {
		case R.id.radio0:
			reback  = 0;
			break;
		case R.id.radio1:
			reback  = 1;
			break;
		
		default:
			break;
		}
		return reback;
		
	}
}
