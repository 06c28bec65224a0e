/*
 * Lets the user top up 友益币 with a whole-number amount. The confirm button (id cancle) checks the
 * input and runs Billing.pay with the parsed amount. Only when that returns true is the amount
 * posted to the server with the stored client key. On 200 it shows 充值成功 and closes; codes 302 and
 * 303 open login; other codes toast the server's error.
 */
package com.evvenix.fy_gyob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import billing.Billing;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 充值友益币
 */
public class ReChargeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView Tview;
	private EditText amountEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		((FYApplication) getApplication()).addactivity(this);
		setContentView(R.layout.recharge_price_ui);
		findview();
	}

	private void findview() {
		ImageView BackView = (ImageView) findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back_icon);
		BackView.setVisibility(View.VISIBLE);

		Tview = (TextView) findViewById(R.id.title);
		Tview.setText(R.string.youyibi_buy_str);
		amountEdit = (EditText) findViewById(R.id.editText1);
		// This button confirms the payment despite its id.
		findViewById(R.id.cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			String monye = amountEdit.getText().toString();
			// Empty input and any leading zero are rejected, so "0" and "05" both stop here.
			if (isEmpty(monye) || monye.startsWith("0")) {
				ToastUtil.showToast(this, "请输入整数金额", 2000);
				return;
			}
			int jmonye;
			try {
				// Non-numeric text or a value beyond int range, e.g. "99999999999", ends here with
				// a toast.
				jmonye = Integer.parseInt(monye);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				ToastUtil.showToast(this, "请输入正确的金额", 2000);
				return;
			}
			// The server is told only after Billing.pay returns true; otherwise nothing is sent.
			if (Billing.pay(jmonye)) {
				recharge(monye);
			} else {
				ToastUtil.showToast(this, "支付未完成", 2000);
			}
			break;
		case R.id.back:
			uifinish(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 支付完成后，给帐户加友益币
	 */
	private void recharge(String monye) {
		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
		FinalHttp fh = new FinalHttp();
		fh.addHeader("client",
				Sharedpreference.getinitstance(this).getstring("UUIDkey"));
		AjaxParams params = new AjaxParams();
		// The original text is sent, not the parsed int.
		params.put("money", monye);
		fh.post("https://www.service.example/json/cooperate/recharge/apply", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						ProgressBarUtil.getinitstance().CloseProgessBar();
						ToastUtil.showToast(ReChargeActivity.this,
								R.string.get_user_false, 2000);
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						ProgressBarUtil.getinitstance().CloseProgessBar();
						try {
							ReturnBean basebean = JSON.parseObject(t.toString(),
									ReturnBean.class);
							switch (basebean.code) {
							// Closes the screen only after the server confirms the top-up.
							case 200:
								ToastUtil.showToast(ReChargeActivity.this,
										"充值成功", 2000);
								uifinish(ReChargeActivity.this);
								break;
							// Both 302 and 303 close this screen after opening login.
							case 302:
							case 303:
								Intent intent = new Intent();
								intent.setClass(ReChargeActivity.this,
										LoginActivity.class);
								startActivity(intent);
								uifinish(ReChargeActivity.this);
								break;
							default:
								ToastUtil.showToast(ReChargeActivity.this,
										basebean.error, 2000);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(ReChargeActivity.this,
									R.string.parse_json_err, 2000);
						}
						super.onSuccess(t);
					}
				});
	}

}
