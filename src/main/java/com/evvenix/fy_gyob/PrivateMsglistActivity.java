/*
 * Shows a paged list of private-message conversation partners fetched from the server. onCreate
 * registers the activity with the application, builds the views in findview, then requests page 1.
 * Reaching the bottom of the list requests the next page. Each reply is parsed into a ReturnBean:
 * code 200 fills or extends the adapter, 303 opens the login screen, and any other code shows the
 * server's text. The page field is the shared state between the bottom listener and the success
 * callback, and it advances only once a page has loaded.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.evvenix.fy_gyob.adpter.MsgPakeageAdpter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 私信用户列表
 *
 */
public class PrivateMsglistActivity extends BaseActivity implements
		View.OnClickListener {
	private DropDownListView listview;
	MsgPakeageAdpter adpter;
	private List<J_bean> data = new ArrayList<J_bean>();
	/**
	 * Last page that loaded successfully. It is advanced only in the success callback, so a failed
	 * load leaves it unchanged and the next bottom trigger asks for the same page again.
	 */
	private int page = 1;// 加载的页面标识
	/**
	 * Sent as __size. A reply shorter than this is taken to be the last page.
	 */
	private static final int listsize = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		setnotififull();
		setContentView(R.layout.we_can_manager_ui);
		// findview must run before initdata, because the request callbacks use listview and
		// adpter.
		findview();
		initdata(page);
	}

	private void findview() {

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		TextView Tview = (TextView) findViewById(R.id.title);
		Tview.setText(R.string.muen_11);

		listview = (DropDownListView) findViewById(R.id.list);
		// 关键，开始数据的设置
		adpter = new MsgPakeageAdpter();
		adpter.setactivity(this);
		adpter.setdata(data);
		// The bottom footer with auto load makes scrolling to the end fire the bottom listener.
		// Pull-down refresh is turned off.
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setAdapter(adpter);
		listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for the page after the last loaded one: with page 2 loaded, this requests
				// page 3.
				initdata(page + 1);
			}
		});
	}

	/** 网络请求 */
	private void initdata(final int page) {
		// With no network only a toast is shown, and the list footer state is not reset.
		if (!NetWorkUtil.getinitstance().isnetnow(this)) {
			ToastUtil.showToast(this, R.string.net_false, 2000);
		} else {
			FinalHttp http = new FinalHttp();
			// Every request carries the stored "UUIDkey" value as the client header.
			http.addHeader("client", Sharedpreference.getinitstance(this)
					.getstring("UUIDkey"));
			String url = "https://www.service-host.example/cooperate/mobile/chat/objects?__page="
					+ page + "&__size=" + listsize;
			Log.i("aa", url);
			http.get(url, new AjaxCallBack<Object>() {
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(PrivateMsglistActivity.this,
							R.string.get_data_false, 2000);
					// Both list states are reset so the footer can trigger again after a failure.
					listview.onDropDownComplete();
					listview.onBottomComplete();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString());
					/** 开始解析信息 */
					try {
						ReturnBean jbean = JSON.parseObject(t.toString(),ReturnBean.class);
						switch (jbean.code) {
						case 200:
							List<J_bean> jcontent = JSONArray.parseArray(jbean.content,J_bean.class);
									// Page 1 replaces the adapter data and any later page is
									// appended, so entries stay in page order.
									switch (page) {
									case 1:
										adpter.setdata(jcontent);
										adpter.notifyDataSetChanged();
										break;
									default:
										adpter.getdata().addAll(jcontent);
										adpter.notifyDataSetChanged();
										break;

									}
									// 设置可下拉加载
									if (jcontent.size() < listsize) {
										listview.setOnBottomStyle(false);
									}
									listview.setFooterDefaultText("加载完成");
							// The page is recorded only here, so page + 1 continues from the last
							// page that actually loaded.
							PrivateMsglistActivity.this.page = page;
							listview.onDropDownComplete();
							listview.onBottomComplete();
							break;
						// 303 is handled as a need to log in: LoginActivity is opened and this
						// screen is closed.
						case 303:
							Intent intent = new Intent();
							intent.setClass(PrivateMsglistActivity.this,
									LoginActivity.class);
							startActivity(intent);
							uifinish(PrivateMsglistActivity.this);
							break;
						default:
							try {
								// The server's content is preferred, with error as the fallback.
								ToastUtil.showToast(PrivateMsglistActivity.this,jbean.content != null ? jbean.content : jbean.error, 2000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}

					} catch (Exception e) {
						ToastUtil.showToast(PrivateMsglistActivity.this,R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
					super.onSuccess(t);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(PrivateMsglistActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so uifinish alone handles leaving. Other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uifinish(PrivateMsglistActivity.this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
