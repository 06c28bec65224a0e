/*
 * Dialog for entering an email address. The confirm button copies the typed text into the TextView
 * given to settextView and closes the dialog; the cancel button only closes it.
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.fygyob.R;

/*
 * 绑定邮箱：输入后写回到页面上的TextView
 */
public class EmailDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView titleView;
	private EditText editText;
	private TextView textview;

	public EmailDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_sign_ui);
		titleView = (TextView) findViewById(R.id.title);
		editText = (EditText) findViewById(R.id.edittext);
		findViewById(R.id.but_1).setOnClickListener(this);
		findViewById(R.id.but_2).setOnClickListener(this);
		titleView.setText("绑定邮箱");
		editText.setHint("请输入邮箱");
	}

	/**
	 * Needs onCreate to have run, since editText is assigned there. The cursor is placed after the
	 * prefilled text, and a null str throws.
	 */
	public void setstr(String str) {
		editText.setText(str);
		editText.setSelection(str.length());
	}

	/**
	 * Must be set before confirm is pressed, because onClick writes into this view.
	 */
	public void settextView(TextView textview) {
		this.textview = textview;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_1:
			textview.setText(editText.getText().toString());
			cancel();
			break;
		case R.id.but_2:
			cancel();
			break;
		default:
			break;
		}
	}
}
