/*
 * Builder-style dialog with a title, a caller-supplied content view and two buttons. builder()
 * must run first: it inflates the layout, creates the Dialog and sizes the background. Every
 * setter returns this, so calls can be chained before show().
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
import android.widget.TextView;

import com.evvenix.fygyob.R;

/*
 * 对话框：标题、放入的内容View、取消和确认两个按钮
 */
public class MyAlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private LinearLayout dialog_Group;
	private Button btn_neg;
	private Button btn_pos;
	private Display display;

	public MyAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * The background width is 85% of the display width, e.g. 918px on a 1080px screen, and its
	 * height follows the content.
	 */
	public MyAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.toast_view_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	/**
	 * Clears the group first so only the latest view shows; Android's addView throws if the view
	 * already has a parent.
	 */
	public MyAlertDialog setView(View view) {
		dialog_Group.removeAllViews();
		dialog_Group.addView(view);
		return this;
	}

	/* 点击时先回调再关闭 */
	public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		// Both button methods wrap the listener so it runs before dismiss. A null listener is only
		// touched on click, where it throws.
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
