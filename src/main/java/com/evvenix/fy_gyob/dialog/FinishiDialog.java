/*
 * Logout confirmation dialog. The cancel button closes it, and the confirm button runs whatever
 * listener the caller gives it. Ok is found in onCreate, so setonclick needs the dialog to be
 * shown first.
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvenix.fygyob.R;

/*
 * 退出登录确认框
 */
public class FinishiDialog extends Dialog implements android.view.View.OnClickListener {
	private Button Ok;
	private Button Cancel;

	public FinishiDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_dialog_ui);
		Ok = (Button) findViewById(R.id.but_1);
		Cancel = (Button) findViewById(R.id.but_2);
		Cancel.setOnClickListener(this);
	}

	/* 确认按钮 */
	public void setonclick(View.OnClickListener l) {
		// The caller's listener alone decides what confirming does, including whether the dialog
		// closes.
		Ok.setOnClickListener(l);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_2:
			cancel();
			break;
		default:
			break;
		}
	}
}
