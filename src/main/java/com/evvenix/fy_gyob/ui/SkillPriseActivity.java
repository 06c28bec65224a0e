/*
 * Form screen that collects an amount, a money type and a payment type into a PayBean and returns
 * it to the caller. The money type comes from a PriseDialog, the amount from an edit field and the
 * payment type from a radio group. Tapping next validates the amount, fills the bean and finishes
 * with result code 20000, with the bean under IdValueKey.
 */
package com.evvenix.fy_gyob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solmelix.father.BaseActivity;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.PayBean;
import com.evvenix.fy_gyob.dialog.PriseDialog;
import com.evvenix.fygyob.R;

public class SkillPriseActivity extends BaseActivity implements OnClickListener {
	/**
	 * The bean collects choices across clicks: monyetype is set each time the dialog's OK is
	 * pressed, while payvalue and paytype are set only when saving.
	 */
	PayBean Bean = new PayBean();
	private EditText priseView;
	private RadioGroup groupview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		((FYApplication) getApplication()).addactivity(this);
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.skill_prise_ui);
		((TextView) findViewById(R.id.title))
				.setText(R.string.skill_prise);
		ImageView BackView = (ImageView) findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back_icon);
		BackView.setVisibility(View.VISIBLE);
		findViewById(R.id.type_).setOnClickListener(this);
		Button NextBut = (Button) findViewById(R.id.next);
		NextBut.setOnClickListener(this);
		NextBut.setText("\u4fdd\u5b58");
		NextBut.setVisibility(View.VISIBLE);
		priseView = (EditText) findViewById(R.id.editText1);
		groupview = (RadioGroup) findViewById(R.id.radioGroup1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_:
			// Dialog is final so both listeners can reach it. OK copies the dialog's current
			// choice into Bean.monyetype; cancel leaves it untouched.
			final PriseDialog Dialog = new PriseDialog(
					SkillPriseActivity.this).builder();
			Dialog.show();
			Dialog.setoncancel(new OnClickListener() {
				public void onClick(View v) {
					Dialog.dismiss();
				}
			});
			Dialog.setonOK(new OnClickListener() {
				public void onClick(View v) {
					Bean.monyetype = Dialog.getcheck();
					Dialog.dismiss();
				}
			});
			break;
		case R.id.back:
			uifinish(this);
			break;
		case R.id.next:
			// 保存
			String prise = priseView.getText().toString();

			// Checks run in order: blank text, then text that does not parse as an int, then a
			// value of zero or less. Each failure shows its own toast and keeps the screen open.
			// Example: "12" passes, "0" and "-3" fail the range check, and "1.5", "abc" and
			// "99999999999" fail the parse.
			if (isEmpty(prise)) {
				ToastUtil.showToast(this, "\u91d1\u989d\u5fc5\u987b\u8f93\u5165", 2000);
				break;
			}
			try {
				if (Integer.parseInt(prise) <= 0) {
					ToastUtil.showToast(this,
							"\u91d1\u989d\u5fc5\u987b\u5927\u4e8e0",
							2000);
					break;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				ToastUtil.showToast(this,
						"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u91d1\u989d\u6570\u5b57",
						2000);
				break;
			}
			// The text that passed parsing is stored as typed, so "007" is kept as "007".
			Bean.payvalue = prise;
			// With no button checked, getCheckedRadioButtonId returns -1 and paytype keeps its
			// previous value.
			int id = groupview.getCheckedRadioButtonId();
			switch (id) {
			case R.id.radio0:
				Bean.paytype = 0;
				break;
			case R.id.radio1:
				Bean.paytype = 1;
				break;
			case R.id.radio2:
				Bean.paytype = 2;
				break;

			default:
				break;
			}
			Intent data = new Intent();
			data.putExtra("IdValueKey", Bean);
			// The caller receives the bean under IdValueKey with result code 20000.
			setResult(20000, data);
			uifinish(this);
			break;

		default:
			break;
		}
	}
}
