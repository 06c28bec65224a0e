/*
 * Shows a paged list of the signed-in user's own skill offerings, loaded 20 at a time from a JSON
 * endpoint into an XQAdpter set to "CAN" mode. findview wires the DropDownListView and asks for
 * page 1. Reaching the bottom asks for page + 1. The success callback either replaces the items
 * (page 1) or appends them, then stores the page number so the next bottom load continues from it.
 * The on-screen back view and the hardware back key both close the screen through uifinish.
 */
package com.evvenix.fy_gyob;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.evvenix.fy_gyob.adpter.XQAdpter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_base_bean;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UserCanActivity extends BaseActivity implements View.OnClickListener {
	private DropDownListView listview;
	private XQAdpter adpter;
	private List<J_bean> data = new ArrayList<J_bean>();
	/**
	 * Last page loaded and parsed. It only moves forward in onSuccess, so a failed load asks for
	 * the same next page again.
	 */
	private int page = 1;
	/**
	 * Sent as __size and also marks the end: a page shorter than this turns off bottom loading.
	 */
	private static final int listsize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		((FYApplication)getApplication()).addactivity(this);
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.we_can_manager_ui);
		findview();
	}

	private void findview() {
		Sharedpreference.getinitstance(UserCanActivity.this)
				.getstring("CodeValueKey");
		listview = (DropDownListView) findViewById(R.id.list);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.my_teaching_from_str);
		adpter = new XQAdpter();
		adpter.setactivity(UserCanActivity.this);
		// The adapter starts on the empty field list; the first page's content replaces it through
		// setdata.
		adpter.setdata(data);
		adpter.settype("CAN");
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setAdapter(adpter);
		listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for the page after the stored one. After pages 1 and 2 have loaded, page is
				// 2 and this requests 3.
				initdata(page + 1);
			}
		});
		initdata(page);
	}

	/**
	 * The parameter shadows the field: it is the requested page, and the field is only updated
	 * once the response parses.
	 */
	private void initdata(final int page) {
		if (!NetWorkUtil.getinitstance().isnetnow(UserCanActivity.this)) {
			ToastUtil.showToast(UserCanActivity.this, R.string.net_false, 2000);
		} else {
			FinalHttp http = new FinalHttp();
			// Every request carries the stored UUIDkey value in a "client" header.
			http.addHeader("client", Sharedpreference
					.getinitstance(UserCanActivity.this).getstring(
							"UUIDkey"));
			String path = "https://www.service.example/json/cooperate/skill/self/provides" + "?__page=" + page + "&__size="
					+ listsize;
			Log.i("home", path);
			http.get(path, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(UserCanActivity.this,
							R.string.get_data_false, 2000);
					listview.onDropDownComplete();
					listview.onBottomComplete();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString());
					try {
						J_base_bean jbean = JSON.parseObject(t.toString(),
								J_base_bean.class);
						// Page 1 swaps in the new list, so a reload starts fresh; any other page
						// appends to the list the adapter already holds.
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
						// For example, 7 items against a size of 20 means no further pages, so the
						// bottom footer stops loading.
						if (jbean.content.size() < listsize) {
							listview.setOnBottomStyle(false);
						}
						listview.setFooterDefaultText("加载完成");
						// The requested number is committed only after the content was applied,
						// keeping the field in step with what is shown.
						UserCanActivity.this.page = page;
						listview.onDropDownComplete();
						listview.onBottomComplete();
					} catch (Exception e) {
						ToastUtil.showToast(UserCanActivity.this,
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
			uifinish(UserCanActivity.this);
			break;

		default:
			break;
		}

	}

	/**
	 * The hardware back key takes the same uifinish path as the back view and returns true to
	 * consume the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			uifinish(UserCanActivity.this);
			handle = true; // 让事件停止传递
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}
}
