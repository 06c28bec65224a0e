/*
 * Shows a paged list of users for one of three relation kinds, chosen by the int extra
 * "IdValueKey" (0, 1 or 2), and each kind has its own title string and endpoint. findview hands
 * the shared list to a UserAdpter and loads page 1. Reaching the bottom of the list loads the next
 * page, and pulling down reloads from page 1. initdata sends a GET with the stored client id
 * header and page/size query. On code 200 it replaces or appends rows, advances xpage and stops
 * bottom loading when a page comes back short; code 303 opens LoginActivity.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.solmelix.view.DropDownListView.OnDropDownListener;
import com.evvenix.fy_gyob.adpter.UserAdpter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.bean.UserBean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class FriendActivity extends BaseActivity implements
		OnClickListener {
	private DropDownListView listview;
	/**
	 * Starting list given to the adapter; a page 1 response replaces the adapter's list through
	 * setdata, so later appends go to the new list, not this one.
	 */
	private List<J_bean> data = new ArrayList<J_bean>();
	private UserAdpter adpter;
	/**
	 * Only 0, 1 and 2 select a title and an endpoint; it is read once in onCreate and defaults to
	 * 0 when the extra is missing.
	 */
	private int Type;
	/**
	 * Sent as __size, and also the threshold for detecting the last page: a response with fewer
	 * rows ends bottom loading.
	 */
	private static final int listsize = 20;
	/**
	 * Next page to request; starts at 1, is incremented only after a code 200 response and is
	 * reset to 1 on pull-down.
	 */
	private int xpage = 1;
	private String pathurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		Type = getIntent().getIntExtra("IdValueKey", 0);
		setnotififull();
		setContentView(R.layout.we_can_manager_ui);
		findview();

	}

	private void findview() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		TextView Tview = (TextView) findViewById(R.id.title);
		switch (Type) {
		case 0:
			Tview.setText(R.string.muen_f_1);
			break;
		case 1:
			Tview.setText(R.string.muen_f_2);
			break;
		case 2:
			Tview.setText(R.string.muen_f_3);
			break;
		}
		listview = (DropDownListView) findViewById(R.id.list);
		adpter = new UserAdpter();
		adpter.setactivity(this);
		adpter.setdata(data);
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setAdapter(adpter);
		// First load, with xpage still 1.
		initdata(xpage);

		listview.setOnBottomListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// xpage was already advanced by the previous success, so this asks for the
				// following page, and after a failure it asks for the same page again.
				initdata(xpage);
			}
		});
		listview.setOnDropDownListener(new OnDropDownListener() {

			@Override
			public void onDropDown() {
				// A refresh restarts at page 1 and turns bottom loading back on, since a short
				// page may have turned it off.
				xpage = 1;
				listview.setOnBottomStyle(true);
				initdata(xpage);
			}
		});
		listview.setFooterDefaultText("加载....");
	}

	/**
	 * 请求关注列表数据
	 */
	private void initdata(final int page) {
		// When offline the request is skipped with only a toast, and xpage is left unchanged.
		if (!NetWorkUtil.getinitstance().isnetnow(this)) {
			ToastUtil.showToast(this, R.string.net_false, 2000);
			return;
		}
		FinalHttp http = new FinalHttp();
		// Client id header, taken from the value stored under "UUIDkey".
		http.addHeader("client",
				Sharedpreference.getinitstance(this).getstring("UUIDkey"));
		switch (Type) {
		case 0:
			pathurl = "https://www.app-service.example/json/cooperate/attention/actives";
			break;
		case 1:
			pathurl = "https://www.app-service.example/json/cooperate/attention/passives";
			break;
		case 2:
			pathurl = "https://www.app-service.example/json/cooperate/attention/mutuals";
			break;
		}
		// Example: page 3 gives the query ?__page=3&__size=20 on the chosen endpoint.
		String path = pathurl + "?__page=" + page + "&__size=" + listsize;
		Log.i("home", path);
		http.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(FriendActivity.this,
						R.string.get_data_false, 2000);
				// Both list indicators are reset on failure so the user can pull or scroll again;
				// xpage is not advanced.
				listview.onDropDownComplete();
				listview.onBottomComplete();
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

						List<UserBean> jcontent = JSONArray.parseArray(
								jbean.content, UserBean.class);
						// Page 1 replaces the adapter's rows, and any later page appends to them,
						// so a refresh never keeps stale rows.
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
						// Example: 20 rows keep bottom loading on, while 7 rows turn it off until
						// the next pull-down.
						if (jcontent.size() < listsize) {
							listview.setOnBottomStyle(false);
						}
						listview.setFooterDefaultText("加载完成");
						listview.onDropDownComplete();
						listview.onBottomComplete();
						xpage++;
						break;
					// 303 opens the login screen and leaves the list and xpage as they were.
					case 303:
						Intent intent = new Intent();
						intent.setClass(FriendActivity.this,
								LoginActivity.class);
						startActivity(intent);
						break;
					default:
						try {
							// Other codes toast the content when present, otherwise the error
							// text.
							ToastUtil.showToast(FriendActivity.this,
									jbean.content != null ? jbean.content : jbean.error, 2000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				} catch (Exception e) {
					ToastUtil.showToast(FriendActivity.this,
							R.string.parse_json_err, 2000);
					e.printStackTrace();
				}
				// Runs after every parsed or failed response, so the indicators are reset even
				// when no 200 branch ran.
				listview.onDropDownComplete();
				listview.onBottomComplete();
				super.onSuccess(t);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uifinish(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
