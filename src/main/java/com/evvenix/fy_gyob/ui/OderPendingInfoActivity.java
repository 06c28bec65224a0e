/*
 * Shows one pending order passed in as a J_bean: the creator, price, distance, rating, gender
 * icon, skill, place and dates. The active flag picks the buttons. An order the user placed (1)
 * gets a cancel button; an order someone placed for the user's skill gets accept and refuse. Each
 * button calls trade with an endpoint name, a toast text and a broadcast action. On 200 it sets
 * result 1000, finishes and sends two broadcasts; codes 302 and 303 go to login instead.
 */
package com.evvenix.fy_gyob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 待确认订单：技能发布人接受/拒绝，下单人取消
 */
public class OderPendingInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView Tview;
	private J_bean j_MarkBean;// 接收传入的信息
	private int skillId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setnotififull();
		// Without the extra an empty J_bean is used, so id holds the J_bean default.
		j_MarkBean = getIntent().hasExtra("intentkey_1") ? (J_bean) getIntent()
				.getSerializableExtra("intentkey_1") : new J_bean();
		setContentView(R.layout.orderpand_info_ui);
		// This order id is the "id" parameter of every trade request.
		skillId = j_MarkBean.id;
		findview(j_MarkBean);
	}

	private void findview(J_bean bean) {
		ImageView BackView = (ImageView) findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back_icon);
		BackView.setVisibility(View.VISIBLE);
		Tview = (TextView) findViewById(R.id.title);
		Tview.setText("待确认订单");
		ImageView headImage = (ImageView) findViewById(R.id.imagehead);
		TextView name = (TextView) findViewById(R.id.name);
		TextView age = (TextView) findViewById(R.id.n_1);
		ImageView sex = (ImageView) findViewById(R.id.n_2);
		TextView price = (TextView) findViewById(R.id.price);
		TextView distance = (TextView) findViewById(R.id.n_3);
		TextView provider_skill = (TextView) findViewById(R.id.provider_skill);
		TextView address = (TextView) findViewById(R.id.address);
		TextView time = (TextView) findViewById(R.id.time);
		TextView date = (TextView) findViewById(R.id.date);
		RatingBar ratbar = (RatingBar) findViewById(R.id.ratingBar1);
		LinearLayout l1 = (LinearLayout) findViewById(R.id.l1);
		LinearLayout l2 = (LinearLayout) findViewById(R.id.l2);
		Button cancle = (Button) findViewById(R.id.cancle);
		Button button = (Button) findViewById(R.id.accept);
		Button button1 = (Button) findViewById(R.id.refuse);
		cancle.setOnClickListener(this);
		button.setOnClickListener(this);
		button1.setOnClickListener(this);

		name.setText(bean.creator.name);
		age.setText("" + bean.creator.age);

		// FREE shows the free label, EXCHANGE the category to exchange for, and RMB the amount in
		// 友益币; any other mode falls back to 公益币.
		if (bean.skill.tradeMode.equals("FREE")) {
			price.setText(R.string.pay_type_free_str);
		} else if (bean.skill.tradeMode.equals("EXCHANGE")) {
			price.setText(bean.skill.exchangeCategory);
		} else if (bean.skill.tradeMode.equals("RMB")) {
			price.setText(bean.money + "友益币");
		} else {
			price.setText(bean.money + "公益币");
		}

		// 给单位view赋值
		TextView d_dwview = (TextView) findViewById(R.id.d_dw);
		// Only values above 1000 switch to km and are divided by 1000; exactly 1000 still shows as
		// 1000 m.
		if (bean.skill.distance > 1000) {
			d_dwview.setText("km");
			distance.setText("" + bean.skill.distance / 1000);
		} else {
			d_dwview.setText("m");
			distance.setText("" + bean.skill.distance);
		}
		ratbar.setRating(bean.creator.score);
		ratbar.setIsIndicator(true);
		// 0 selects the woman icon; any other value the man icon.
		if (bean.creator.sex == 0) {
			sex.setImageResource(R.drawable.black_woman);
		} else {
			sex.setImageResource(R.drawable.black_man);
		}
		provider_skill.setText("\n" + "提供技能" + ":   " + bean.skill.category);
		address.setText("邀约地点:   " + bean.skill.address);
		date.setText("邀约开始时间:   " + bean.beginDate);
		time.setText("邀约结束时间:   " + bean.endDate);
		// 异步获取用户logo图像
		if (isEmpty(bean.creator.logo)) {
			headImage.setImageResource(R.drawable.head_icon);
		} else {
			FinalBitmap.create(this).display(
					headImage,
					"http://www.service.example/default/people/user/logo/download?file="
							+ bean.creator.logo);
		}
		// active: 1 我下的单（可取消），0 别人预约我的技能（接受/拒绝）
		if (bean.active == 1) {
			// Only one of the two button rows is visible, so the user sees either cancel or accept
			// and refuse.
			l1.setVisibility(View.VISIBLE);
			l2.setVisibility(View.GONE);
			cancle.setText("取消订单");
		} else {
			l1.setVisibility(View.GONE);
			l2.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Refusing and cancelling send the same second broadcast, action3; accepting sends
		// action2.
		case R.id.accept:
			trade("accept", "已接受订单", "action2");
			break;
		case R.id.refuse:
			trade("refuse", "已拒绝订单", "action3");
			break;
		case R.id.cancle:
			trade("cancel", "订单已取消", "action3");
			break;
		case R.id.back:
			uifinish(this);
			break;
		}
	}

	private void trade(String path, final String msg, final String action) {
		// The progress bar stays up until one of the callbacks closes it.
		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
		FinalHttp fh = new FinalHttp();
		fh.addHeader("client", Sharedpreference.getinitstance(this).getstring(
				"UUIDkey"));
		AjaxParams params = new AjaxParams();
		params.put("id", skillId + "");
		fh.get("https://www.service.example/json/cooperate/trade/" + path, params,
				new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						ProgressBarUtil.getinitstance().CloseProgessBar();
						ToastUtil.showToast(OderPendingInfoActivity.this,
								R.string.get_user_false, 2000);
						super.onFailure(t, errorNo, strMsg);
					}

					public void onSuccess(Object t) {
						ProgressBarUtil.getinitstance().CloseProgessBar();
						try {
							ReturnBean basebean = JSON.parseObject(
									t.toString(), ReturnBean.class);
							switch (basebean.code) {
							case 200:
								// The result is set before finishing so the caller receives 1000.
								setResult(1000);
								ToastUtil.showToast(OderPendingInfoActivity.this,
										msg, Integer.MIN_VALUE);
								uifinish(OderPendingInfoActivity.this);
								// One Intent object is sent twice: first with action1, then with
								// its action replaced by the specific one, giving two separate
								// broadcasts.
								Intent intentaction = new Intent();
								intentaction.setAction("action1");
								sendBroadcast(intentaction);
								intentaction.setAction(action);
								sendBroadcast(intentaction);
								break;
							// 302 and 303 both open login and close this screen.
							case 302:
							case 303:
								Intent intent = new Intent();
								intent.setClass(OderPendingInfoActivity.this,
										LoginActivity.class);
								startActivity(intent);
								uifinish(OderPendingInfoActivity.this);
								break;
							default:
								// Other codes show the server's error text and leave the screen
								// open.
								ToastUtil.showToast(OderPendingInfoActivity.this,
										basebean.error, 2000);
								break;
							}

						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(OderPendingInfoActivity.this,
									R.string.parse_json_err, 2000);
						}
						super.onSuccess(t);
					}
				});
	}

}
