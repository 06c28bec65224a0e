/*
 * Recovers a password using a phone number and an SMS verification code. Tapping the get-code view
 * posts the number to the SMS endpoint and starts a 60-second countdown. A Timer thread decrements
 * the shared counter s each second and posts message 1 to the handler. The handler updates the
 * label on the UI thread and, once s reaches 0, restores the click listener and drops the timer.
 * Tapping OK checks both fields and posts them to the password-back endpoint; a 200 response
 * closes the screen, and errors appear as toasts.
 */
package com.evvenix.fy_gyob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * @function 找回密码UI
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText Nameview;
	private EditText CodeWordview;
	private TextView getCodeView;
	/**
	 * Created on the first code request and set back to null when a countdown ends, because a
	 * cancelled Timer cannot schedule again.
	 */
	Timer timer;
	/**
	 * Seconds left in the countdown. It is volatile because the timer thread writes it and the UI
	 * thread reads it.
	 */
	volatile int s=60;
	/**
	 * Built on the main thread when the activity is constructed, so its messages run on the thread
	 * that may touch views.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// At 0 the view becomes clickable again and its label is reset.
				if(s<=0){
					getCodeView.setOnClickListener(FindPasswordActivity.this);
					getCodeView.setText("获取验证码");
					try {
						timer.cancel();
						timer=null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// Shows the remaining count; for example, 59s right after a tap, because the
					// first tick runs immediately.
					getCodeView.setText(s+"s");
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication)getApplication()).addactivity(this);
		setnotififull();
		// requestWindowFeature must come before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_pass_word_ui);
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back_icon);
		back.setOnClickListener(this);
		TextView title=(TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.find_password_str);
		findViewById(R.id.ok).setOnClickListener(this);
		getCodeView=(TextView) findViewById(R.id.getcode);
		getCodeView.setOnClickListener(this);
		Nameview=(EditText) findViewById(R.id.phone);
		CodeWordview=(EditText) findViewById(R.id.xcode);
	}

	@Override
	public void onClick(View v) {
		final String phone;
		final String testcode;
		switch (v.getId()) {
		case R.id.ok:
			phone = Nameview.getText().toString();
			testcode = CodeWordview.getText().toString();
			// Both fields must be non-empty before anything is sent.
			if (isEmpty(phone)) {
				ToastUtil.showToast(this, "请先输入手机号码", 2000);
				return;
			}
			if (isEmpty(testcode)) {
				ToastUtil.showToast(this, "请先输入验证码", 2000);
				return;
			}
			initlogin(phone, testcode);
			break;
		case R.id.getcode:
			String phonecode = Nameview.getText().toString();
			if (isEmpty(phonecode)) {
				ToastUtil.showToast(this, "请先输入手机号码", 2000);
				return;
			}
			// Removing the listener blocks repeat taps until the countdown restores it.
			getCodeView.setOnClickListener(null);
			
			getcode(phonecode);
			// Each countdown restarts from 60. The first tick fires at once, so the label reads
			// 59s, and s reaches 0 after 60 ticks, about 59 seconds later.
			s=60;
			// A timer left from an earlier countdown is reused; after a finished countdown the
			// field is null and a new one is made.
			if(timer==null){
				timer=new Timer();
			}
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					s--;
					FindPasswordActivity.this.handler.sendEmptyMessage(1);
				}
			}, 0	, 1000);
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
		// Cancelling here stops ticks from posting to the handler after the activity is gone.
		if(timer!=null){
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 获取验证码
	 * @param code
	 */
	private void getcode(String code){
		// With no connection the request is skipped without any message, but the caller still
		// starts the countdown.
		if(NetWorkUtil.getinitstance().isnetnow(FindPasswordActivity.this)){
			FinalHttp http=new FinalHttp();
			AjaxParams parmars=new AjaxParams();
			parmars.put("mobile", code);
			http.addHeader("client", Sharedpreference.getinitstance(this).getstring("UUIDkey"));
			String path="https://www.app-server.example/json/phone/sms/verifcode";
			http.post(path, parmars, new AjaxCallBack<Object>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Shows the library's failure message with a duration of 0.
					ToastUtil.showToast(FindPasswordActivity.this, strMsg, 0);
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
	 * 提交数据
	 * @param phone
	 * @param verifcode
	 */
	private void initlogin(final String phone, final String verifcode) {
		if(!(NetWorkUtil.getinitstance().isnetnow(FindPasswordActivity.this))){
			ToastUtil.showToast(this, R.string.net_false, 2000);
		}else{
			// The progress bar shown here is closed in both the failure and the success callback.
			ProgressBarUtil.getinitstance().DisplayProgessBar(FindPasswordActivity.this, "", "", true);
			FinalHttp http=new FinalHttp();
			
			AjaxParams parmars=new AjaxParams();
			parmars.put("mobile", phone);
			parmars.put("verifcode", verifcode+"");
			http.addHeader("client", Sharedpreference.getinitstance(this).getstring("UUIDkey"));
			String path="https://www.app-server.example/json/cooperate/mobile/password/back";
			Log.e("channel--", Sharedpreference.getinitstance(this).getstring("baidu_chinal_key"));
			http.post(path, parmars, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(FindPasswordActivity.this, strMsg, 0);
					super.onFailure(t, errorNo, strMsg);
				}
	
				@Override
				public void onSuccess(Object t) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					Log.i("aa", t.toString());
					try {
						ReturnBean jbean = JSON.parseObject(t.toString(), ReturnBean.class);
						ProgressBarUtil.getinitstance().CloseProgessBar();
						// A 200 response confirms the request and closes the screen. An error
						// containing verifcode=INVALID gets its own message, and any other error
						// text is shown as sent. A null error throws inside the try and ends in
						// the parse-error toast.
						if (jbean.code == 200) {
							ToastUtil.showToast(FindPasswordActivity.this, "提交成功，请注意接收短信", 2000);
							uifinish(FindPasswordActivity.this);
						}else if(jbean.error.contains("verifcode=INVALID")){
							ToastUtil.showToast(FindPasswordActivity.this, "验证码错误", 2000);
						}else{
							ToastUtil.showToast(FindPasswordActivity.this, jbean.error, 2000);
						}
					} catch (Exception e) {
						ToastUtil.showToast(FindPasswordActivity.this, R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
	
					super.onSuccess(t);
				}
				
			});
		}
	}

}
