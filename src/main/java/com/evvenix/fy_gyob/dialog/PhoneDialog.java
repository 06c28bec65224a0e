/*
 * Dialog for entering a phone number. Confirm copies the typed text into the TextView given to
 * settextView and closes the dialog; cancel only closes it.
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
 * 绑定手机：输入后写回到页面上的TextView
 */
public class PhoneDialog extends Dialog implements android.view.View.OnClickListener {
	private EditText editText;
	private TextView textview;

	public PhoneDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_phone_ui);
		editText = (EditText) findViewById(R.id.edittext);
		findViewById(R.id.but_1).setOnClickListener(this);
		findViewById(R.id.but_2).setOnClickListener(this);
	}

	/**
	 * Only usable after onCreate has run, since editText is assigned there. Places the cursor
	 * after the prefilled text.
	 */
	public void setstr(String str) {
		editText.setText(str);
		editText.setSelection(str.length());
	}

	public void settextView(TextView textview) {
		this.textview = textview;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_1:
			// textview must have been set through settextView before confirm is pressed.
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
