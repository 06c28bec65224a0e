/*
 * Android screen for withdrawing money from an account balance. On creation it reads a J_bean with
 * the balance from the intent, builds the views, then fetches the user's bank-card info by GET.
 * setBankinfo stores the card in numView's tag. Confirm checks that tag and the typed amount
 * before posting the withdrawal. Both requests share one pattern: code 200 is handled, 302 or 303
 * opens LoginActivity and closes this screen, and any other code toasts the server's error.
 */
package com.evvenix.fy_gyob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.OfferBean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 提现
 */
public class OfferActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private EditText amountEdit;
	private J_bean Bankbean;
	private TextView numView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before findview, which reads Bankbean.rmb to show the balance and to check
		// amounts.
		Bankbean=(J_bean) getIntent().getSerializableExtra("intentkey_1");
			
		((FYApplication) getApplication()).addactivity(this);// 加入到堆栈
		setnotififull();
		setContentView(R.layout.offer_ui);
		findview();//初始化
		// The no-argument overload loads the bank card; the String overload posts the withdrawal.
		initskillinfo();//加载银行卡信息
	}	
	/**
	 * 提现
	 */
	private void initskillinfo(String monye){
		// With no network nothing is sent and no message is shown.
		if (NetWorkUtil.getinitstance().isnetnow(this)) {
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
			final FinalHttp http = new FinalHttp();
			String path="https://www.api-host.example/json/cooperate/extract/apply"; 
			// The stored "UUIDkey" value goes in the "client" header, the same way the card
			// request does it.
			http.addHeader("client", Sharedpreference.getinitstance(this).getstring("UUIDkey"));
			AjaxParams params=new AjaxParams();
			params.put("money", monye);
			http.post(path,params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo,String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(OfferActivity.this, R.string.login_false,2000);
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString()+"<<<<<<<");	
					ProgressBarUtil.getinitstance().CloseProgessBar();
					try {
						OfferBean	basebean = JSON.parseObject(t.toString(), OfferBean.class);
						// For 200, a content of 0 means success: result code 1000 is set before
						// finishing so the calling screen receives it. Any other content is shown
						// as insufficient balance.
						switch (basebean.code) {
						case 200:
							if (basebean.content==0) {
								setResult(1000);
								uifinish(OfferActivity.this);
								ToastUtil.showToast(OfferActivity.this, "提现成功",2000);;
							}else {
								ToastUtil.showToast(OfferActivity.this, "余额不足", 2000);
							}
							break;
						case 302:
						case 303:
							Intent intent = new Intent();
							intent.setClass(OfferActivity.this, LoginActivity.class);
							startActivity(intent);
							uifinish(OfferActivity.this);
							break;
						default:
							ToastUtil.showToast(OfferActivity.this,
									basebean.error, 2000);
							break;
						}
					} catch (Exception e) {
						ToastUtil.showToast(OfferActivity.this,
								R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
				}
			}); 

		}
	}

	// 界面初始化
	private void findview() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setImageResource(R.drawable.back_icon);// 设置返回
		back.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.title);// 显示标题
		Button button1=(Button) findViewById(R.id.button1);
		button1.setVisibility(View.VISIBLE);
		button1.setOnClickListener(this);
		titleView.setText("提现");
		//余额
		TextView yu_e=(TextView) findViewById(R.id.yu_e);
		yu_e.setText("余额"+Bankbean.rmb);
		//全部
		findViewById(R.id.conunt).setOnClickListener(this);
		//金额
		amountEdit=(EditText) findViewById(R.id.eq);
		// Only beforeTextChanged acts, and it sees the text before the edit. With a balance of 20,
		// typing "5" then "0" gives no warning on the "0", because the check sees "5". The next
		// keystroke sees "50" and warns. Empty or non-numeric text throws NumberFormatException,
		// which is caught and only printed.
		amountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				try {
					int monye=Integer.parseInt(s.toString());
					if (monye>Bankbean.rmb) {
						ToastUtil.showToast(OfferActivity.this, "输入金额超出余额金额", 2000);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back://返回
			this.uifinish(this);// 关闭界面
			break;
		case R.id.button1://确定提现
			
			// numView stays null until the card request succeeds. Its tag is set only when the
			// card number is non-empty, so confirming before then sends the user to
			// AuthenticationActivity.
			if (numView==null||numView.getTag()==null) {
				ToastUtil.showToast(this,"您还没有绑定银行卡,去绑定",2000);
				intent.setClass(OfferActivity.this, AuthenticationActivity.class);
				startActivity(intent);
				uifinish(this);
				return;
			}
			String monye=amountEdit.getText().toString();
			// A leading "0" rejects both "0" and "05". Values beyond int range or with non-digits
			// fail parseInt below and show the correct-amount toast.
			if (isEmpty(monye)||monye.startsWith("0")) {
				ToastUtil.showToast(this, "请输入整数金额", 2000);
				return;
			}else{
				try {
					int jmonye=Integer.parseInt(monye);
					// Compared with the balance from the intent, not with anything the card
					// request returned.
					if (jmonye>Bankbean.rmb) {
						ToastUtil.showToast(OfferActivity.this, "输入金额超出余额金额", 2000);
						return;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					ToastUtil.showToast(OfferActivity.this, "请输入正确的金额", 2000);
					return;
				}
			}
			initskillinfo(monye);
			break;
		case R.id.conunt://全部
			// "全部" fills in the whole balance as text, which also triggers the TextWatcher.
			amountEdit.setText(Bankbean.rmb+"");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载银联卡
	 */
	private void initskillinfo() {
		// Same network guard as the withdrawal request; without a connection numView is never set.
		if (NetWorkUtil.getinitstance().isnetnow(this)) {
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
			final FinalHttp http = new FinalHttp();
			String path="https://www.api-host.example/json/cooperate/mobile/reliable"; 
			http.addHeader("client", Sharedpreference.getinitstance(this).getstring("UUIDkey"));
			http.get(path, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo,String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(OfferActivity.this, R.string.get_data_false, 2000);
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString()+"<<<<<<<");	
					ProgressBarUtil.getinitstance().CloseProgessBar();
					try {
						ReturnBean	basebean = JSON.parseObject(t.toString(), ReturnBean.class);
						switch (basebean.code) {
						case 200:
							// This local shadows the field, so the balance used for checks is not
							// replaced.
							J_bean Bankbean = JSON.parseObject(basebean.content,J_bean.class);
							setBankinfo(Bankbean);
							break;
						case 302:
						case 303:
							Intent intent = new Intent();
							intent.setClass(OfferActivity.this, LoginActivity.class);
							startActivity(intent);
							uifinish(OfferActivity.this);
							break;
						default:
							ToastUtil.showToast(OfferActivity.this,
									basebean.error, 2000);
							break;
						}
					} catch (Exception e) {
						ToastUtil.showToast(OfferActivity.this,
								R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
				}
			}); 

		}
	}
	/**
	 * 设置银行卡信息
	 */
	private void setBankinfo(J_bean bankinfo) {
		numView=(TextView) findViewById(R.id.num);
		Intent intent = new Intent();
		// Any status other than 2 opens AuthenticationActivity and finishes this screen. The
		// method does not return here, so the card text and tag below are still set.
		if (bankinfo.status!=2) {
			intent.setClass(OfferActivity.this, AuthenticationActivity.class);
			startActivity(intent);
			uifinish(this);
			ToastUtil.showToast(this, "提现之前，请实名认证", 2000);
		}
		if (!isEmpty(bankinfo.bankcard)) {
			numView.setText(
					"到帐银行卡       （"+bankinfo.bankcard.substring(0, 5)+"）");
					numView.setTag(bankinfo.bankcard);
		}
	}
}
