/*
 * A prompt screen that shows a rate passed in as the int extra "intentkey_1", followed by a fixed
 * suffix. The cancle button opens ReChargeActivity and closes this screen, and back only closes
 * it. Two static helpers are included: a whole-day difference between two yyyy-MM-dd strings and a
 * digit-only check. wealth sends a GET request for the user's balance with the stored client id
 * and routes on the response code.
 */
package com.evvenix.fy_gyob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.BackBean;
import com.evvenix.fygyob.R;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class AmountRichActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView Tview;
	private TextView EndtimeView;
	private TextView StarttimeView;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		((FYApplication) getApplication()).addactivity(this);
		setContentView(R.layout.amount_rich_ui);
		// If the extra is absent, the default 0 is shown as "0" followed by the suffix.
		int rmb = getIntent().getIntExtra("intentkey_1", 0);
		findview(rmb);
	}

	private void findview(int rmb) {
		ImageView BackView = (ImageView) findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back_icon);
		BackView.setVisibility(View.VISIBLE);

		Tview = (TextView) findViewById(R.id.title);
		Tview.setText("提示");
		EndtimeView = (TextView) findViewById(R.id.time);
		StarttimeView = (TextView) findViewById(R.id.date);
		findViewById(R.id.cancle).setOnClickListener(this);
		// The rate is shown in the view with id time, so an extra of 10 displays "10 " plus the
		// suffix.
		EndtimeView.setText(rmb + " 友益币/元");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Opening the recharge screen before finishing means back from there does not return here.
		case R.id.cancle:
			Intent intent = new Intent();
			intent.setClass(this, ReChargeActivity.class);
			startActivity(intent);
			uifinish(this);
			break;
		case R.id.back:
			uifinish(this);
			break;

		default:
			break;
		}
	}

	public static long minusDate(String date1, String date2) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		long l = 0L;
		try {
			// Both dates parse to local midnight, and the millisecond difference is divided by
			// 86,400,000, so 345,600,000 ms gives 4. Integer division truncates toward zero. A
			// parse failure or null input is swallowed and returns 0, the same as equal dates.
			l = (df.parse(date1).getTime()-df.parse(date2).getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
		}
		return l;
	}

	public static boolean isNumeric(String str) {
		// matches() needs the whole string to be digits, so "12" passes, while "-5" and "1.5"
		// fail. Because of the *, a string of no characters also passes.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 友益币
	 */
	private void wealth(final String money) {
		// The progress bar opened here is closed first thing in both callbacks, so it never stays
		// up after a response.
		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
		FinalHttp fh = new FinalHttp();
		// The server identifies the session by the "client" header, read from the stored UUIDkey
		// preference.
		fh.addHeader("client",
				Sharedpreference.getinitstance(this).getstring("UUIDkey"));
		fh.get("https://www.service.example/json/cooperate/mobile/wealth", new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(AmountRichActivity.this,
						R.string.get_user_false, 2000);

				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				try {

					Intent intent = new Intent();
					BackBean basebean = JSON.parseObject(t.toString(),
							BackBean.class);
					// On code 200 the balance is read from content.rmb, and codes 302 and 303 send
					// the user to login and close this screen. Other codes show the server's error
					// text.
					switch (basebean.code) {
					case 200:
						int rmb = basebean.content.rmb;
						// A money value that is not a plain int makes parseInt throw, and the
						// outer catch then shows the parse-error toast.
						if (rmb>Integer.parseInt(money)) {
						
						}
						break;
					case 302:
					case 303:
						intent.setClass(AmountRichActivity.this,
								LoginActivity.class);
						startActivity(intent);
						uifinish(AmountRichActivity.this);
						break;
					default:
						ToastUtil.showToast(AmountRichActivity.this,
								basebean.error, 2000);
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(AmountRichActivity.this,
							R.string.parse_json_err, 2000);
				}

				super.onSuccess(t);
			}

		});
	}

}
