/*
 * Drives a phone-number sign-up screen. The user requests an SMS verification code, then fills in
 * phone, code, password and its confirmation, and on submit the form is checked locally before a
 * register request is posted. A Timer thread counts the code button down from 60 seconds. It hands
 * each tick to a main-thread Handler through the shared volatile counter s, and the button's click
 * listener is removed while the count runs. On a successful reply the phone, a digest of the
 * password and the returned user id and name are stored in shared preferences. A chat login is
 * then started and the screen closes with result 1.
 */
package com.evvenix.fy_gyob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushSDK;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.ToggleButton;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.bean.UserBean;
import com.evvenix.fy_gyob.util.LoginUtli;
import com.evvenix.fygyob.R;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RegiestActivity extends BaseActivity implements View.OnClickListener {

	private EditText CodeWordview;
	private EditText Nameview, PassWordview, OgPassWordview;
	private TextView getCodeView;
	/**
	 * Created on the first code request and set to null once the countdown ends, since a cancelled
	 * Timer cannot be scheduled again.
	 */
	Timer timer;
	/**
	 * Seconds left on the code button; the timer thread writes it and the main-thread handler
	 * reads it, hence volatile.
	 */
	volatile int s = 60;
	// Countdown tick for the verification-code button
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Once s reaches zero the button is clickable again and the timer is cancelled and
				// dropped, so the next request builds a fresh Timer.
				if (s <= 0) {
					getCodeView.setOnClickListener(RegiestActivity.this);
					getCodeView.setText("获取验证码");
					try {
						timer.cancel();
						timer = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Shows the remaining seconds, for example 59s on the first tick, because the
					// task decrements s before posting.
					getCodeView.setText(s + "s");
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		setnotififull();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.regiest_ui);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back_icon);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.regiest_str);
		findViewById(R.id.ok).setOnClickListener(this);
		getCodeView = (TextView) findViewById(R.id.getcode);
		getCodeView.setOnClickListener(this);
		Nameview = (EditText) findViewById(R.id.phone);
		PassWordview = (EditText) findViewById(R.id.password);
		OgPassWordview = (EditText) findViewById(R.id.opassword);
		CodeWordview = (EditText) findViewById(R.id.xcode);
		// The toggle only switches the first password field between plain and masked text; the
		// confirmation field keeps its own mode.
		ToggleButton switchview = (ToggleButton) findViewById(R.id.switch2);
		switchview.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on)
					PassWordview
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				else
					PassWordview
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			String phone = Nameview.getText().toString();
			String password = PassWordview.getText().toString();
			String testcode = CodeWordview.getText().toString();
			String ogpass = OgPassWordview.getText().toString();
			// Checks run in order and only the first failing one shows a toast; a password needs
			// at least five characters and must equal the confirmation before anything is sent.
			if (isEmpty(phone)) {
				ToastUtil.showToast(this, "请先输入手机号码", 2000);
			} else if (isEmpty(testcode)) {
				ToastUtil.showToast(this, "请先输入验证码", 2000);
			} else if (isEmpty(password)) {
				ToastUtil.showToast(this, "请先输入密码", 2000);
			} else if (password.length() < 5) {
				ToastUtil.showToast(this, "密码太短", 2000);
			} else if (password.length() < 5) {
				ToastUtil.showToast(this, "密码太短", 2000);
			} else if (isEmpty(ogpass)) {
				ToastUtil.showToast(this, "请输入确认密码", 2000);
			} else if (!ogpass.equals(password)) {
				ToastUtil.showToast(this, "前后输入的密码不一致", 2000);
			} else {
				// The same stored client id is read again by initlogin and sent as its client
				// header.
				String uuid = Sharedpreference.getinitstance(this).getstring(
						"UUIDkey");
				// No client id yet: restart the push SDK so one gets registered
				if (isEmpty(uuid)) {
					try {
						PushSDK.destroy();
						PushSDK.getInstance(this).initPushSDK();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				initlogin(phone, password, testcode);
			}
			break;

		case R.id.getcode:
			String phonecode = Nameview.getText().toString();
			if (isEmpty(phonecode)) {
				ToastUtil.showToast(this, "请先输入手机号码", 2000);
			} else {
				// The listener is removed so repeated taps cannot start more requests or timers
				// until the handler restores it at zero.
				getCodeView.setOnClickListener(null);
				getcode(phonecode);
				s = 60;
				if (timer == null)
					timer = new Timer();
				// Ticks every 1000 ms starting at once; the countdown runs whether or not getcode
				// found a network and sent the request.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						s--;
						handler.sendEmptyMessage(1);
					}
				}, 0, 1000);
			}

			break;
		case R.id.back:
			uifinish(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so its task no longer posts ticks to the handler after the screen is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Posts the phone number as mobile to request an SMS code, with the push client id as the
	 * client header; with no network it returns without a request or message.
	 */
	private void getcode(String code) {
		if (NetWorkUtil.getinitstance().isnetnow(this)) {
			FinalHttp http = new FinalHttp();
			AjaxParams parmars = new AjaxParams();
			parmars.put("mobile", code);
			http.addHeader("client", Sharedpreference.getinitstance(this)
					.getstring("UUIDkey"));
			String path = "https://www.service.example/json/phone/sms/verifcode";
			http.post(path, parmars, new AjaxCallBack<Object>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ToastUtil.showToast(RegiestActivity.this, strMsg, 0);
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					Log.e("raa", t.toString());
					super.onSuccess(t);
				}
			});
		}
	}

	/**
	 * Registers the account with phone as code, the verification code, the device type and the
	 * stored push channel; the progress bar shown here is closed in both callbacks.
	 */
	private void initlogin(final String phone, final String password,
			final String verifcode) {
		if (NetWorkUtil.getinitstance().isnetnow(this)) {
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "",
					true);
			FinalHttp http = new FinalHttp();
			AjaxParams parmars = new AjaxParams();
			parmars.put("code", phone);
			parmars.put("password", "" + password);
			parmars.put("verifcode", "" + verifcode);
			parmars.put("device", "ANDROID");
			parmars.put("channel", Sharedpreference.getinitstance(this)
					.getstring("baidu_chinal_key"));
			http.addHeader("client", Sharedpreference.getinitstance(this)
					.getstring("UUIDkey"));
			String path = "https://www.service.example/json/cooperate/mobile/register";
			Log.e("channel--",
					Sharedpreference.getinitstance(this).getstring(
							"baidu_chinal_key"));
			http.post(path, parmars, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(RegiestActivity.this, strMsg, 0);
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					Log.e("aa", t.toString());
					try {
						ReturnBean jbean = JSON.parseObject(t.toString(),
								ReturnBean.class);
						ProgressBarUtil.getinitstance().CloseProgessBar();
						// Code 200 means registration succeeded; content holds the user JSON,
						// parsed once for the id and again for the name.
						if (jbean.code == 200) {
							Sharedpreference.getinitstance(
									RegiestActivity.this).setstring(
									"CodeValueKey", phone);
							// Only a digest of the password is kept locally, while the chat login
							// below uses the plain password.
							Sharedpreference.getinitstance(
									RegiestActivity.this).setstring(
									"PassWordValueKey", LoginUtli.digest(password));
							Sharedpreference.getinitstance(
									RegiestActivity.this).setint(
									"IdValueKey", JSON.parseObject(jbean.content, UserBean.class).id);
							Sharedpreference.getinitstance(
									RegiestActivity.this).setstring(
									"NameValueKey", JSON.parseObject(jbean.content, UserBean.class).name);
							// The chat login is asynchronous and the activity finishes without
							// waiting; its outcome is only logged.
							EMChatManager.getInstance().login(phone, password,
									new EMCallBack() {// 回调
										@Override
										public void onSuccess() {
											Log.i("aa", "登录环信成功");
											EMGroupManager.getInstance()
													.loadAllGroups();
											EMChatManager.getInstance()
													.loadAllConversations();
										}

										@Override
										public void onProgress(int progress,
												String status) {

										}

										@Override
										public void onError(int code,
												String message) {
											Log.i("aa", "登录环信失败==" + code
													+ "=====message==" + message);
										}
									});
							setResult(1);
							uifinish(RegiestActivity.this);
						} else {
							// Other reply codes are mapped by substrings of the error text: an
							// invalid verification code, a phone already registered, or a generic
							// failure.
							if (jbean.error.contains("verifcode=INVALID")) {
								ToastUtil.showToast(RegiestActivity.this,
										"验证码错误", 2000);
							} else if (jbean.error.contains("code=UNIQUE")) {
								ToastUtil.showToast(RegiestActivity.this,
										"注册已存在的用户", 2000);
							} else {
								ToastUtil.showToast(RegiestActivity.this,
										"注册失败", 2000);
							}
						}
					} catch (Exception e) {
						// Any exception from parsing the reply or reading its fields ends here
						// with the parse-error toast.
						ToastUtil.showToast(RegiestActivity.this,
								R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
					super.onSuccess(t);
				}
			});
		}
	}
}
