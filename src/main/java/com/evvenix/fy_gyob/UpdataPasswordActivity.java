/*
 * Lets the signed-in user change the password: the current password, a new one and its
 * confirmation are checked locally, then posted to the password-modify endpoint. onCreate wires
 * the back and submit buttons, two toggles that show or mask the new-password fields, and a
 * watcher that clears both new fields whenever the current password is edited. onClick validates
 * and calls initlogin, which on success stores a digest of the new password and closes the screen,
 * and on 302 or 303 opens LoginActivity.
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.ToggleButton;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.util.LoginUtli;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 描述：修改密码
 */
public class UpdataPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText usernameEditText;
	private EditText passwordEditText;
	private EditText SpasswordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication)getApplication()).addactivity(this);
		// Before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setnotififull();
		setContentView(R.layout.updata_password_ui);
		ImageView close = (ImageView) findViewById(R.id.back);
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.updata_new_password_str);

		Button login;
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		usernameEditText = (EditText) findViewById(R.id.username);// 当前密码
		passwordEditText = (EditText) findViewById(R.id.password);// 新密码
		SpasswordEditText = (EditText) findViewById(R.id.password_);// 新密码确认

		ToggleButton switchview = (ToggleButton) findViewById(R.id.switch1);// 新密码显示开关
		switchview.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				// On shows the characters in clear; off masks them again.
				if(on){
					passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				
			}
		});
		ToggleButton switchview2 = (ToggleButton) findViewById(R.id.switch2);// 确认密码显示开关
		switchview2.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if(on){
					SpasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					SpasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				
			}
		});
		// 当前密码变化时清空新密码输入
		usernameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit of the current password, deletions included, so both
				// new-password fields have to be retyped afterwards.
				passwordEditText.setText(null);
				SpasswordEditText.setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login:// 提交
			String username = usernameEditText.getText().toString();// 当前密码
			String password = passwordEditText.getText().toString();// 新密码
			String Spassword = SpasswordEditText.getText().toString();// 确认密码

			// Checks run in this order and stop at the first failure, each with its own toast.
			if (isEmpty(username)) {// 当前密码空
				ToastUtil.showToast(UpdataPasswordActivity.this,
						R.string.input_now_password, 2000);
				return;
			}
			if (isEmpty(password)) {// 新密码空
				ToastUtil.showToast(UpdataPasswordActivity.this,
						R.string.input_new_password, 2000);
				return;
			}
			if (isEmpty(Spassword)) {// 密码确认空
				ToastUtil.showToast(UpdataPasswordActivity.this,
						R.string.input_agin_new_password,
						2000);
				return;
			}
			// equals is case-sensitive, so "Abc" and "abc" differ; this match is why initlogin can
			// send the new password twice.
			if (!password.equals(Spassword)) {// 两次密码不一致
				ToastUtil.showToast(UpdataPasswordActivity.this,
						R.string.input_new_password_equse,
						2000);
				return;
			}
			/** 网络请求 **/
			initlogin(username, password);
			break;
		case R.id.back:// 返回
			uifinish(this);
			break;
		// Request code 1; onActivityResult closes this screen when registration returns result 1.
		case R.id.next:// 注册
			Intent intent = new Intent(this, RegiestActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * password is final so the callback can digest it after a successful change.
	 */
	private void initlogin(String user, final String password) {
		// Offline: no toast, no progress bar, nothing is sent.
		if (NetWorkUtil.getinitstance().isnetnow(UpdataPasswordActivity.this)) {
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "",
					true);
			FinalHttp http = new FinalHttp();
			AjaxParams parmars = new AjaxParams();
			// The current password goes as password; the confirmed new password fills both
			// newPassword1 and newPassword2.
			parmars.put("password", user + "");
			parmars.put("newPassword1", password + "");
			parmars.put("newPassword2", password + "");
			String path = "https://www.service-host.example/json"
					+ "/people/password/modify";
			http.addHeader("client", Sharedpreference
					.getinitstance(UpdataPasswordActivity.this).getstring(
							"UUIDkey"));
			http.post(path, parmars, new AjaxCallBack<Object>() {
				// 失败
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(UpdataPasswordActivity.this,
							R.string.login_false, 2000);
					super.onFailure(t, errorNo, strMsg);
				}

				// 成功
				@Override
				public void onSuccess(Object t) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					Log.i("aa", t.toString());
					try {
						ReturnBean jbean = JSON.parseObject(t.toString(),
								ReturnBean.class);
						ProgressBarUtil.getinitstance().CloseProgessBar();
						switch (jbean.code) {
						case 200:
							ToastUtil.showToast(UpdataPasswordActivity.this,
									"密码修改成功", 2000);
							// Stores LoginUtli.digest of the new password under PassWordValueKey,
							// replacing the earlier value.
							Sharedpreference.getinitstance(
									UpdataPasswordActivity.this).setstring(
									"PassWordValueKey", LoginUtli.digest(password));
							uifinish(UpdataPasswordActivity.this);
							
							
							break;
						// 302 and 303 both open LoginActivity without closing this screen.
						case 302:
						case 303:
							Intent intent = new Intent();
							intent.setClass(UpdataPasswordActivity.this,
									LoginActivity.class);
							startActivity(intent);
							break;
						default:
							// Errors mentioning "password" show the localized message, others the
							// server text; a null error throws here and the outer catch shows the
							// parse-error toast.
							if(jbean.error.contains("password")){
								ToastUtil.showToast(
										UpdataPasswordActivity.this,
										R.string.password_error_str,
										2000);
							}else{
								ToastUtil.showToast(
										UpdataPasswordActivity.this,
										jbean.error,
										2000);
							}
							break;
						}
					} catch (Exception e) {

						ToastUtil.showToast(UpdataPasswordActivity.this,
								R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
					super.onSuccess(t);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result 1 closes this screen; other results leave it open.
		if (requestCode == 1 && resultCode == 1) {
			uifinish(this);// 注册成功，直接关闭该界面
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
