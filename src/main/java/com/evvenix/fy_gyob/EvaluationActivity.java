/*
 * Lets the user rate and comment on an exchange. It receives a record under "intentkey_1" and
 * shows the skill title, the publisher's name and the publisher's logo. On the change button it
 * posts a score and comment for the record's skill id. The posted score is the rating bar value
 * doubled and cut to an int, and it is sent only when a stored name and password exist; otherwise
 * login opens. A 200 reply closes the screen, a 303 reply opens login, and any other code shows
 * the server's error text.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.ClearEditText;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class EvaluationActivity extends BaseActivity implements OnClickListener {
	/*
	 * 评论升星
	 */
	private RatingBar Rbar;
	private ClearEditText ContentView;
	/**
	 * Record for the exchange being rated; its skill and publisher parts must both be non-null,
	 * because findview and onClick read them.
	 */
	private J_bean jbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		jbean = (J_bean) getIntent().getSerializableExtra("intentkey_1");
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.evaluation_ui);
		findview();
		// Runs after setContentView so that the decor view is more likely to exist; if
		// peekDecorView still returns null, closeinput does nothing.
		closeinput();
	}

	private void findview() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title)).setText(R.string.change_str);
		Rbar = (RatingBar) findViewById(R.id.ratingBar1);
		// Five stars starting at 3, so a bar the user never touches submits a score of 6.
		Rbar.setNumStars(5);
		Rbar.setRating(3);
		findViewById(R.id.change).setOnClickListener(this);

		ContentView = (ClearEditText) findViewById(R.id.editText1);
		TextView Title = (TextView) findViewById(R.id.text1);
		Title.setText(jbean.skill.title);
		TextView content = (TextView) findViewById(R.id.time);
		content.setText(jbean.publisher.name);
		ImageView imageview = (ImageView) findViewById(R.id.imageview);
		// A publisher with a logo gets the image loaded from the download endpoint; otherwise the
		// list's default image is shown.
		if (!isEmpty(jbean.publisher.logo)) {
			FinalBitmap.create(EvaluationActivity.this).display(
			        imageview,
			        "http://www.skillswap.example/default/people/user/logo/download?file="
			                + jbean.publisher.logo);
		} else {
			imageview.setImageResource(R.drawable.list_home_image_ic);
		}
	}

	/**
	 * Sends the skill id, score and comment as form strings, with the stored "UUIDkey" value in a
	 * "client" header.
	 */
	private void initprofessiondata(final int skillid, String user,
	        String password, String comment,int score) {
		FinalHttp http = new FinalHttp();
		String path = "https://www.skillswap.example/cooperate/evaluate/modify";
		AjaxParams params = new AjaxParams();
		params.put("skill", skillid + "");
		params.put("score", score+"");
		params.put("comment", comment);
		
		http.addHeader("client", Sharedpreference.getinitstance(this)
		        .getstring("UUIDkey"));
		http.post(path, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				try {
					ReturnBean jbean = JSON.parseObject(t.toString(),
					        ReturnBean.class);
					switch (jbean.code) {
					case 200:
						ProgressBarUtil.getinitstance().CloseProgessBar();
						ToastUtil.showToast(EvaluationActivity.this,
						        R.string.get_request_true, 2000);
						// Success closes the screen, so the user returns to whatever screen opened
						// it.
						uifinish(EvaluationActivity.this);
						break;
					case 303:
						Intent intent = new Intent();
						intent.setClass(EvaluationActivity.this,
						        LoginActivity.class);
						startActivity(intent);
						break;
					default:
						ProgressBarUtil.getinitstance().CloseProgessBar();
						ToastUtil.showToast(EvaluationActivity.this,
						        jbean.error, 2000);
					}
				} catch (Exception e) {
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
			String username = Sharedpreference.getinitstance(this).getstring(
			        "NameValueKey");
			String password = Sharedpreference.getinitstance(this).getstring(
			        "PassWordValueKey");
			String remark = ContentView.getText().toString();
			// Doubling maps stars onto a wider integer scale: 3.5 stars gives 7.0, which is sent
			// as 7, and 4 stars gives 8. The int cast at the call drops any fraction left over.
			float score = Rbar.getRating()*2;
			Log.i("aa", "<<<<<<>>>>"+Rbar.getRating());
			// The stored credentials only decide whether the request is sent; if either check
			// fails, login opens instead.
			if (!isEmpty(username) && !isEmpty(password)) {
				initprofessiondata(jbean.skill.id, username, password, remark,
				        (int) score);
			} else {
				intent.setClass(EvaluationActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.back:
			uifinish(this);
			break;
		}
	}

	private void closeinput() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			// Hides the soft keyboard by using the window token of the decor view found above.
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled through uifinish, like the back button, and the event is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			uifinish(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
