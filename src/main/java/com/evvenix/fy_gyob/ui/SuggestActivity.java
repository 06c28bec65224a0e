/*
 * Feedback screen that sends the user's suggestion text to the server. findview wires the back and
 * submit buttons. onClick rejects blank text and otherwise hands it to initskillinfo, which posts
 * it with the stored client id and closes the screen on success. Codes 302 and 303 send the user
 * to the login screen, and other codes show the server's error text.
 */
package com.evvenix.fy_gyob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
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
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SuggestActivity extends BaseActivity implements
		OnClickListener {
	private TextView Tview;
	private ClearEditText suggestView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		setnotififull();
		setContentView(R.layout.suggest_ui);
		findview();
	}
	/**
	 * Posts str as the content field. With no network the method returns without a request or any
	 * message.
	 */
	private void initskillinfo(String str) {
		if (!NetWorkUtil.getinitstance().isnetnow(
				SuggestActivity.this)) {
		} else {
			// The progress bar shown here is closed first in both callbacks, before any toast or
			// navigation.
			ProgressBarUtil.getinitstance().DisplayProgessBar(
					SuggestActivity.this, "", "", true);
			FinalHttp http = new FinalHttp();
			String path = "https://www.service.example/"
					+ "json/cooperate/suggest/add";
			// The client id saved under UUIDkey identifies the sender to the server.
			http.addHeader("client", Sharedpreference.getinitstance(this).getstring("UUIDkey"));
			AjaxParams params = new AjaxParams();
			params.put("content", str);
			http.post(path, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							ProgressBarUtil.getinitstance()
									.CloseProgessBar();
							ToastUtil.showToast(SuggestActivity.this,
									R.string.login_false, 2000);
							super.onFailure(t, errorNo, strMsg);
						};

						@Override
						public void onSuccess(Object t) {
							Log.i("aa", t.toString() + "<<<<<<<");
							ProgressBarUtil.getinitstance()
									.CloseProgessBar();
							try {
								ReturnBean basebean = JSON.parseObject(
										t.toString(), ReturnBean.class);
								switch (basebean.code) {
								// On 200 the screen is closed and a success toast is shown.
								case 200:
									uifinish(SuggestActivity.this);
									ToastUtil.showToast(SuggestActivity.this,
											"提交成功"
													+ "", 2000);
									break;
								// Codes 302 and 303 open the login screen and close this one.
								case 302:
								case 303:
									Intent intent = new Intent();
									intent.setClass(SuggestActivity.this,
											LoginActivity.class);
									startActivity(intent);
									uifinish(SuggestActivity.this);
									break;
								default:
									ToastUtil.showToast(SuggestActivity.this,
											basebean.error, 2000);
									break;
								}
							} catch (Exception e) {
								ToastUtil.showToast(SuggestActivity.this,
										R.string.parse_json_err, 2000);
								e.printStackTrace();
							}
						}
					});
		}
	}
	/**
	 * Must run after setContentView, since each lookup reads the inflated suggest_ui layout. It
	 * makes the back icon and the submit button visible and keeps the edit field in suggestView
	 * for onClick.
	 */
	private void findview() {
		ImageView BackView = (ImageView) findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back_icon);
		BackView.setVisibility(View.VISIBLE);
		Tview = (TextView) findViewById(R.id.title);
		 Button Next = (Button) findViewById(R.id.next);
		 Next.setText("提交"
					+ "");
		 Next.setVisibility(View.VISIBLE);
		 Next.setOnClickListener(this);
		 Tview.setText("建议");
		 suggestView = (ClearEditText) findViewById(R.id.eq);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.next:
			String eq = suggestView.getText().toString();
			// Blank input only shows a prompt; nothing is sent.
			if (isEmpty(eq)) {
				ToastUtil.showToast(this, "请输入建议内容"
						+ "", 2000);
			}else {
				initskillinfo(eq);
			}
			break;

		default:
			break;
		}
	}
}
