/*
 * Login screen: checks the phone number and password, posts them with the device type and the
 * stored push channel, and on code 200 stores the account, a password digest, the user id and the
 * name in preferences. After that it closes, and it opens MainActivity first when started with
 * "exit" = 1. The same credentials are also sent to the chat service as soon as the POST is
 * issued, without waiting for its result. The remember checkbox saves "login_mark", which makes
 * the next launch prefill the stored account. Registration and password recovery are started with
 * request code 1, and a result code of 1 from either one is handled like a finished login.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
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

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LoginActivity extends BaseActivity implements OnClickListener {
	private EditText usernameEditText;
	private EditText passwordEditText;
	/**
	 * Read once in onCreate, then checked after a code 200 login and after a result from
	 * registration or password recovery.
	 */
	private int iseixt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iseixt = getIntent().hasExtra("exit") ? getIntent().getIntExtra(
				"exit", 0) : 0;// 1 登录后进主页
		((FYApplication) getApplication()).addactivity(this);
		setnotififull();
		setContentView(R.layout.login_ui);
		Button next = (Button) findViewById(R.id.next);
		next.setVisibility(View.VISIBLE);
		next.setText(R.string.regiest_str);
		next.setOnClickListener(this);
		ImageView BackView = (ImageView) findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back_icon);
		BackView.setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.login_str);
		Button login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		usernameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
		CheckBox cheakbox = (CheckBox) findViewById(R.id.cheakbox);

		boolean islogin = Sharedpreference.getinitstance(this).getBoolean(
				"login_mark");
		if (islogin) {
			// This prefill runs before the TextWatcher below is attached, so it does not trigger
			// the password clearing.
			usernameEditText.setText(Sharedpreference.getinitstance(this)
					.getstring("CodeValueKey"));
		}

		cheakbox.setChecked(islogin);
		cheakbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Saved as soon as the box is toggled, not when login succeeds.
						Sharedpreference.getinitstance(LoginActivity.this)
								.setboolean("login_mark", isChecked);
					}
				});
		ToggleButton switchview = (ToggleButton) findViewById(R.id.switch1);
		switchview
				.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

					@Override
					public void onToggle(boolean on) {// 开关
						if (on) {
							passwordEditText
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							passwordEditText
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
					}
				});
		usernameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the account field empties the password, so a password never stays in
				// place after the account changes.
				passwordEditText.setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		findViewById(R.id.f_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.login:
			// With no stored client id, the push SDK is shut down and started again; any exception
			// is only printed, and login goes on either way.
			if (isEmpty(Sharedpreference.getinitstance(
					LoginActivity.this).getstring("UUIDkey"))) {
				try {
					PushSDK.destroy();
					PushSDK.getInstance(this).initPushSDK();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			String username = usernameEditText.getText().toString();
			String password = passwordEditText.getText().toString();
			// The account is checked before the password, and only the first empty field is
			// reported.
			if (isEmpty(username)) {
				ToastUtil.showToast(this, "请输入手机号码", 2000);
				return;
			}
			if (isEmpty(password)) {
				ToastUtil.showToast(this, "请输入密码", 2000);
				return;
			}
			initlogin(username, password);
			break;
		case R.id.back:
			uifinish(this);
			break;
		case R.id.next:
			Intent intent = new Intent(this, RegiestActivity.class);
			// Both child screens share request code 1; see onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.f_password:
			Intent Jintent = new Intent(this, FindPasswordActivity.class);
			startActivityForResult(Jintent, 1);
			break;
		}
	};

	private void initlogin(final String user, final String password) {

		// When offline it returns silently, with no toast and no progress bar.
		if (!NetWorkUtil.getinitstance().isnetnow(LoginActivity.this)) {
			return;
		}
		// Closed in both the failure and the success callback.
		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
		FinalHttp http = new FinalHttp();
		AjaxParams parmars = new AjaxParams();
		parmars.put("code", "" + user);
		parmars.put("password", password + "");
		parmars.put("device", "ANDROID");
		// Push channel read from preferences under "baidu_chinal_key".
		parmars.put("channel", Sharedpreference.getinitstance(this).getstring(
				"baidu_chinal_key"));
		String path = "https://www.app-service.example/json/phone/app/login";
		Log.i("aa", Sharedpreference.getinitstance(this).getstring(
				"baidu_chinal_key")
				+ "<<<<<<<chinal");
		http.addHeader("client",
				Sharedpreference.getinitstance(this).getstring("UUIDkey"));
		http.post(path, parmars, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ToastUtil.showToast(LoginActivity.this, R.string.login_false,
						2000);
				ProgressBarUtil.getinitstance().CloseProgessBar();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				Log.e("aa", t.toString());
				try {
					ReturnBean jbean = JSON
							.parseObject(t.toString(), ReturnBean.class);
					ProgressBarUtil.getinitstance().CloseProgessBar();

					// Only code 200 counts as success. The stored password is the LoginUtli
					// digest, and id and name each come from parsing content as a UserBean.
					if (jbean.code == 200) {
						Sharedpreference.getinitstance(LoginActivity.this)
								.setstring("CodeValueKey", user);
						Sharedpreference.getinitstance(LoginActivity.this)
								.setstring("PassWordValueKey", LoginUtli.digest(password));
						Sharedpreference.getinitstance(LoginActivity.this)
								.setint("IdValueKey", JSON.parseObject(jbean.content, UserBean.class).id);
						Sharedpreference.getinitstance(LoginActivity.this)
								.setstring("NameValueKey", JSON.parseObject(jbean.content, UserBean.class).name);
						ToastUtil.showToast(LoginActivity.this,
								R.string.login_suceed, 2000);
						// With exit = 1 MainActivity is opened first; either way this screen then
						// closes.
						if (iseixt == 1) {
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this,
									MainActivity.class);
							startActivity(intent);
						}
						uifinish(LoginActivity.this);
					} else {
						// Every non-200 code shows the same wrong-password message. It then starts
						// the push SDK again and resumes push work if that start returns false.
						ToastUtil.showToast(LoginActivity.this, "密码错误", 2000);
						boolean started = PushSDK.getInstance(LoginActivity.this)
								.initPushSDK();
						if (!started) {
							PushManager
									.resumeWork(getApplicationContext());
						}
					}
				} catch (Exception e1) {
					ToastUtil.showToast(LoginActivity.this,
							R.string.parse_json_err, 2000);
					e1.printStackTrace();
				}
				super.onSuccess(t);
			}
		});

		// Started right after the POST is queued, so it runs whatever the server answers. Its
		// result is only logged, and on success it loads groups and conversations.
		EMChatManager.getInstance().login(user, password, new EMCallBack() {// 回调

					@Override
					public void onSuccess() {
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						Log.i("aa", "登录成功");
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						Log.i("aa", "登录失败==" + code + "=====message==" + message);
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1 from either child screen follows the same path as a successful login;
		// any other result leaves this screen open.
		if (requestCode == 1 && resultCode == 1) {
			if (iseixt == 1) {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
			}
			uifinish(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
