/*
 * Runs a keyword search over the skill list and shows the results in a paging list that loads more
 * when scrolled to the bottom. Tapping the search icon resets the page counter to 1, clears the
 * list and calls initdata with the typed text. Each successful response replaces the adapter data
 * on page 1 or appends on later pages, then advances xpage. Bottom loads reuse the last submitted
 * key, and paging stops once a page returns fewer than listsize items.
 */
package com.evvenix.fy_gyob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.ClearEditText;
import com.solmelix.view.DropDownListView;
import com.evvenix.fy_gyob.adpter.HomeAdpter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_base_bean;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/****
 * 搜索页面.
 * 
 * **/
public class SreachActivity extends BaseActivity implements OnClickListener {
	private DropDownListView listview;
	private HomeAdpter adpter;
	private ClearEditText KeyView;
	/**
	 * Page size; it must match the __size value sent in initdata, because a shorter page is taken
	 * as the last one.
	 */
	private static final int listsize = 20;
	/**
	 * Next page to request; starts at 1 and rises by one after each successful response.
	 */
	private int xpage = 1;
	private List<J_bean> data = new ArrayList<J_bean>();
	/**
	 * Last submitted search text, reused for every bottom load.
	 */
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		((FYApplication) getApplication()).addactivity(this);
		super.onCreate(savedInstanceState);
		setnotififull();
		this.setContentView(R.layout.sreach_ui);
		findview();
	}

	/**
	 * 查找控件.
	 */
	private void findview() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.so_image).setOnClickListener(this);
		listview = (DropDownListView) findViewById(R.id.list);
		KeyView = (ClearEditText) findViewById(R.id.eq);
		adpter = new HomeAdpter();
		adpter.setactivity(this);
		adpter.setdata(data);
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setAdapter(adpter);
		// Reaching the bottom requests page xpage with the stored key.
		listview.setOnBottomListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initdata(xpage, key);
			}
		});
		listview.setFooterDefaultText("");
		listview.setHeaderLoadingText("加载....");
	}

	private void initdata(final int page, String key) {
		// Offline: a toast is shown and any open progress bar is closed, without a request.
		if (!NetWorkUtil.getinitstance().isnetnow(this)) {
			ToastUtil.showToast(SreachActivity.this, R.string.net_false, 2000);
			ProgressBarUtil.getinitstance().CloseProgessBar();
		} else {
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("__page", page + "");
			params.put("__size", "20");
			params.put("longitude", MainActivity.LONGITUDE + "");
			params.put("latitude", MainActivity.LATITUDE + "");
			params.put("content", key);
			http.post("http://www.service.example/json/cooperate/skill/lasts", params, new AjaxCallBack<Object>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(SreachActivity.this,
							R.string.get_data_false, 2000);
					UIhandler.sendEmptyMessage(1);
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					Log.i("aa", t.toString());
					try {
						J_base_bean jbean = JSON.parseObject(t.toString(),
								J_base_bean.class);

						// A missing or empty list is replaced with an empty one so the steps below
						// still run; it then also counts as the last page.
						if (jbean.content == null
								|| jbean.content.size() == 0) {
							ToastUtil.showToast(SreachActivity.this,
									R.string.no_data, 2000);
							jbean.content = new ArrayList<J_bean>();
						}
						// Page 1 replaces the adapter's list and later pages append to it.
						// Example: after a 20-item page 1, xpage is 2 and the next bottom load
						// appends page 2.
						switch (page) {
						case 1:
							adpter.setdata(jbean.content);
							adpter.notifyDataSetChanged();
							break;
						default:
							adpter.getdata().addAll(jbean.content);
							adpter.notifyDataSetChanged();
							break;
						}
						// Example: 13 items is fewer than 20, so bottom loading turns off until
						// the next search turns it back on.
						if (jbean.content.size() < listsize) {
							listview.setOnBottomStyle(false);
						}
						xpage++;
						UIhandler.sendEmptyMessage(1);
					} catch (Exception e) {
						ToastUtil.showToast(SreachActivity.this,
								R.string.parse_json_err, 2000);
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
			uifinish(this);
			break;
		case R.id.so_image:
			xpage = 1;
			listview.setOnBottomStyle(true);
			key = KeyView.getText().toString();
			// An empty key only shows a toast and sends no request, but the list is still cleared
			// below.
			if (isEmpty(key)) {
				ToastUtil.showToast(SreachActivity.this, "请输入搜索内容", 2000);
			} else {
				ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "",
						true);
				initdata(xpage, key);
			}

			adpter.getdata().clear();
			adpter.notifyDataSetChanged();
			closeinput();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the page through uifinish and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uifinish(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void closeinput() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Only what == 1 is handled: it sets the footer text and ends both the drop-down and bottom
	 * loading states, after either a success or a failure.
	 */
	private Handler UIhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				listview.setFooterDefaultText("加载完成");
				listview.onDropDownComplete();
				listview.onBottomComplete();
				break;
			}
		}

	};
}
