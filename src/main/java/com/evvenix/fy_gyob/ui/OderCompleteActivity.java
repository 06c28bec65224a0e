/*
 * Lets the user rate a finished order and submit that rating to the server. onCreate reads the
 * order passed in under "intentkey_1", and findview binds the widgets and shows the order amount
 * with a unit label chosen by the skill's trade mode. On the confirm button, onClick collects the
 * star rating, the impression choice and the comment text, and initskillinfo posts them. The
 * server's reply code decides the outcome: 200 hands result code 1000 back to the caller and
 * closes the screen, 302 or 303 sends the user to LoginActivity, and any other code shows the
 * server's error text.
 */
package com.evvenix.fy_gyob.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.ClearEditText;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OderCompleteActivity extends BaseActivity implements
		View.OnClickListener {
	private J_bean bean;
	private RatingBar ratingBar1;
	private RadioGroup radioGroup1;
	private ClearEditText EQView;
	private TextView Tview;
	private int J_Mark;
	private J_bean j_bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setnotififull();
		// Without the extra, a freshly constructed J_bean is used, so findview and onClick read
		// whatever defaults J_bean gives.
		bean = getIntent().hasExtra("intentkey_1") ? (J_bean) getIntent()
				.getSerializableExtra("intentkey_1") : new J_bean();
		setContentView(R.layout.complatele_order_ui);
		findview();
		closeinput();
	}

	/**
	 * Checks connectivity first and only shows a toast when offline. Otherwise it shows a progress
	 * bar, which each callback closes before handling the reply, and sends the value stored under
	 * "UUIDkey" as the client header.
	 */
	private void initskillinfo(int orderid, float score, String impress,
			String comment) {
		if (!NetWorkUtil.getinitstance().isnetnow(OderCompleteActivity.this)) {
			ToastUtil.showToast(OderCompleteActivity.this, R.string.net_false,
					2000);
		} else {
			ProgressBarUtil.getinitstance().DisplayProgessBar(
					OderCompleteActivity.this, "", "", true);
			FinalHttp http = new FinalHttp();
			String path = "https://www.api-server.example/json/cooperate/evaluate/add";
			http.addHeader("client", Sharedpreference.getinitstance(
					OderCompleteActivity.this).getstring("UUIDkey"));

			AjaxParams params = new AjaxParams();
			params.put("trade", orderid + "");
			// The float rating is truncated, not rounded: 3.5 stars is sent as "3".
			params.put("score", (int) score + "");
			params.put("impress", impress);
			params.put("comment", comment);

			http.post(path, params, new AjaxCallBack<Object>() {
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(OderCompleteActivity.this,
							R.string.login_false, 2000);
					super.onFailure(t, errorNo, strMsg);
				}

				public void onSuccess(Object t) {
					Log.i("aa", t.toString() + "<<<<<<<");
					ProgressBarUtil.getinitstance().CloseProgessBar();
					try {
						ReturnBean basebean = JSON.parseObject(t.toString(),
								ReturnBean.class);
						switch (basebean.code) {
						case 200:
							Intent intent = new Intent();
							// Result code 1000 tells the launching screen that the evaluation was
							// saved.
							setResult(1000, intent);
							uifinish(OderCompleteActivity.this);
							ToastUtil.showToast(OderCompleteActivity.this,
									"提交成功", 2000);
							break;
						case 302:
						case 303:
							Intent t_intent = new Intent();
							t_intent.setClass(OderCompleteActivity.this,
									LoginActivity.class);
							startActivity(t_intent);
							uifinish(OderCompleteActivity.this);
							break;
						default:
							ToastUtil.showToast(OderCompleteActivity.this,
									basebean.error, 2000);
							break;
						}
					} catch (Exception e) {
						// Reached when the body is not valid JSON for ReturnBean, or when a step
						// inside the switch throws.
						ToastUtil.showToast(OderCompleteActivity.this,
								R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
				}
			});

		}
	}

	private void findview() {
		ImageView BackView = (ImageView) findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back_icon);
		BackView.setVisibility(View.VISIBLE);
		Tview = (TextView) findViewById(R.id.title);
		Tview.setText("评价");
		findViewById(R.id.ok).setOnClickListener(this);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		EQView = (ClearEditText) findViewById(R.id.eq);

		TextView price = (TextView) findViewById(R.id.price);
		TextView price_type = (TextView) findViewById(R.id.price_type);

		price.setText("" + bean.money);

		// Only "FREE" and "RMB" get their own unit labels; every other trade mode falls through to
		// the third label.
		if (bean.skill.tradeMode.equals("FREE")) {
			price_type.setText("元（公益币）");
		} else if (bean.skill.tradeMode.equals("RMB")) {
			price_type.setText("元（人民币）");
		} else {
			price_type.setText("元（友益币）");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			float rating = ratingBar1.getRating();
			String eq = EQView.getText().toString();
			String impress = "";
			// If no radio button is checked, the id matches none of the cases and impress is sent
			// as an empty string.
			switch (radioGroup1.getCheckedRadioButtonId()) {
			case R.id.radio0:
				impress = "NICE";
				break;
			case R.id.radio1:
				impress = "GOOD";
				break;
			case R.id.radio2:
				impress = "OK";
				break;
			}
			// A blank comment is replaced by the default text from R.string.def_comple_str, so the
			// server is not sent an empty comment.
			if (eq == null || eq.equals("")) {
				eq = getString(R.string.def_comple_str);
			}
			// bean.id is sent as the trade parameter.
			initskillinfo(bean.id, rating, impress, eq);

			break;
		case R.id.back:
			uifinish(this);
			break;
		}

	}

	private void closeinput() {
		// peekDecorView returns null when the window has no decor yet, and the hide call is then
		// skipped.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}
}
