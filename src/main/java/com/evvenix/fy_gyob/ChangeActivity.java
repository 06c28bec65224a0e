/*
 * Lets the user ask to exchange on a skill. It receives the skill record passed under
 * "intentkey_1", shows that record's pay type as a hint, and offers a remark box. On the change
 * button it posts the skill id and remark to the exchange endpoint, but only when a stored name
 * and password both exist; otherwise it opens LoginActivity. A 200 reply opens
 * ChangeManagerActivity with the same record and closes this screen, a 303 reply opens login, and
 * any other code shows the server's error text.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ChangeActivity extends BaseActivity implements OnClickListener {
	private TextView MonyeVeiw;
	private EditText contentView;
	private J_bean j_bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		((FYApplication)getApplication()).addactivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The record is read before findview runs, because findview reads j_bean.pay, so the extra
		// must be present and its pay field non-null.
		j_bean = (J_bean) getIntent().getSerializableExtra("intentkey_1");
		setContentView(R.layout.change_ui);
		findview();
	}

	private void findview() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title)).setText(R.string.change_str);
		
		MonyeVeiw = (TextView) findViewById(R.id.service_monye);
		// Pay is matched exactly and case-sensitively. "FREE" and "RMB" each get their own hint,
		// and every other value falls through to the dummy hint.
		if (j_bean.pay.equals("FREE")) {
			MonyeVeiw.setHint(R.string.pay_type_free_str);
		} else if (j_bean.pay.equals("RMB")) {
			MonyeVeiw.setHint(R.string.pay_type_monye_str);
		} else {
			MonyeVeiw.setHint(R.string.pay_type_dummy_str);
		}
		findViewById(R.id.change).setOnClickListener(this);
		
		contentView =(EditText) findViewById(R.id.content);
	}

	/**
	 * Sends three form fields: the skill id as a decimal string, a fixed status of "0", and the
	 * remark. The stored "UUIDkey" value goes in a "client" header, and the callback below handles
	 * the reply.
	 */
	private void initprofessiondata(final int skillid, String user,
			String password,String remark) {
		FinalHttp http = new FinalHttp();
		String path = "https://www.skillswap.example/cooperate/exchange/modify";
		AjaxParams params = new AjaxParams();
		params.put("skill", skillid+ "");
		params.put("status", "0");
		params.put("remark", remark);
		http.addHeader("client", Sharedpreference.getinitstance(this).getstring(
		        "UUIDkey"));
		http.post(path, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo,
			        String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(ChangeActivity.this, strMsg, 0);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				try {
					ReturnBean jbean = JSON.parseObject(t.toString(),
					        ReturnBean.class);
					// The reply's code field chooses the outcome; only 200 moves the user on to
					// the manager screen.
					switch (jbean.code) {
					case 200:
						ProgressBarUtil.getinitstance().CloseProgessBar();
						ToastUtil.showToast(ChangeActivity.this,
						        R.string.get_request_true, 2000);
						// 我在这个技能上的交换：等待同意，同意后计时
						Intent manager = new Intent();
						manager.setClass(ChangeActivity.this, ChangeManagerActivity.class);
						// The record is passed under the same key that ChangeManagerActivity
						// reads, and this screen then finishes so that back from the manager does
						// not return to the filled form.
						manager.putExtra("intentkey_1", j_bean);
						startActivity(manager);
						uifinish(ChangeActivity.this);
						break;
					// 303 is treated as a sign that login is needed; login opens on top and this
					// screen stays in place underneath it.
					case 303:
						Intent intent = new Intent();
						intent.setClass(ChangeActivity.this, LoginActivity.class);
						startActivity(intent);
						break;
					default:
						ProgressBarUtil.getinitstance().CloseProgessBar();
						ToastUtil.showToast(ChangeActivity.this, jbean.error,
						        2000);
					}
				} catch (Exception e) {
					// A reply that does not parse as ReturnBean is only printed; the user sees no
					// toast.
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.change:
			// The stored credentials only decide whether the request is sent; if either check
			// fails, the user goes to login instead.
			String username = Sharedpreference.getinitstance(this)
			        .getstring("NameValueKey");
			String password = Sharedpreference.getinitstance(this)
			        .getstring("PassWordValueKey");
			String remark = contentView.getText().toString();
			if (!isEmpty(username) && !isEmpty(password)
			        ) {
				initprofessiondata(j_bean.id, username, password, remark);
			} else {
				intent.setClass(ChangeActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.back:
			uifinish(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled through uifinish, like the back button, and the event is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			uifinish(ChangeActivity.this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
