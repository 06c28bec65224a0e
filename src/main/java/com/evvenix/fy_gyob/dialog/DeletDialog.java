/*
 * Confirmation dialog. Its cancel button closes it. Its OK button is handed to the caller, with
 * the item to delete stored as that button's tag.
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

/*
 * 删除确认框：确认按钮带着要删除的数据
 */
public class DeletDialog extends Dialog implements android.view.View.OnClickListener {
	private Button Ok;
	private Button Cancel;

	public DeletDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletle_dialog_ui);
		Ok = (Button) findViewById(R.id.but_1);
		Cancel = (Button) findViewById(R.id.but_2);
		Cancel.setOnClickListener(this);
	}

	/* 确认按钮 */
	public void setonclick(View.OnClickListener l, J_bean j_bean) {
		Ok.setTag(j_bean);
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
