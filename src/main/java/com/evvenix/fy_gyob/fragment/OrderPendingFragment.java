/*
 * Loads a paged list from the server into OrderPendAdpter and fetches more pages when the user
 * reaches the bottom. The list view is built once and cached, but every onCreateView call
 * registers a broadcast receiver and loads page 1. onDestroyView unregisters that receiver, so
 * registration and removal stay paired per view. initdata parses the response envelope, then
 * parses its content string into J_bean items. It replaces or appends them by page, advances xpage
 * and posts message 1 to UIhandler. A 302 or 303 code opens login and finishes the host activity.
 */
package com.evvenix.fy_gyob.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.solmelix.view.DropDownListView.OnDropDownListener;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.MainActivity;
import com.evvenix.fy_gyob.adpter.OrderPendAdpter;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class OrderPendingFragment extends Fragment implements OnClickListener {
	private List<J_bean> data = new ArrayList<J_bean>();
	private DropDownListView listview;
	private OrderPendAdpter adpter;
	private static final int listsize = 20;
	/**
	 * Next page to request. It is reset to 1 before each full reload and incremented after each
	 * 200 response.
	 */
	private int xpage;
	private View rootView;
	private BroadcastReceiver receiver;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Only the list setup is cached. The receiver registration and initial load below run on
		// every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.drow_xlist_ui, container, false);

			listview = (DropDownListView) rootView.findViewById(R.id.list);
			adpter = new OrderPendAdpter();
			adpter.setactivity(getActivity());
			adpter.setdata(data);
			adpter.setfragment(this);
			// 设置底部提示
			listview.setOnBottomStyle(true);
			// 滑到底部自动加载
			listview.setAutoLoadOnBottom(true);
			// 是否启用下拉刷新
			listview.setDropDownStyle(false);
			listview.setAdapter(adpter);
			
			// Left empty, and pull-down is disabled above. Refreshes come from onCreateView, the
			// broadcast and onActivityResult.
			listview.setOnDropDownListener(new OnDropDownListener() {
				@Override
				public void onDropDown() {
				}
			});

			listview.setOnBottomListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Loads the page that the previous successful response advanced xpage to.
					initdata(xpage);
				}
			});

			listview.setFooterDefaultText("加载....");

			// 设置头部加载提示
			listview.setHeaderLoadingText("加载....");


		}

		closeinput();


		IntentFilter fileter = new IntentFilter();
		fileter.addAction("action1");

		// The field always holds the latest registration, which the matching onDestroyView
		// unregisters.
		getActivity().registerReceiver(receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equals("action1")) {
					xpage = 1;
					initdata(xpage);
				}

			}
		}, fileter);

		// Each time the view is created again, the list reloads from page 1.
		xpage = 1;
		initdata(xpage);

		return rootView;

	}

	/**
	 * No reload happens here; refreshes come from view creation and the broadcast instead.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Unregisters before detaching the cached view, matching the registration made in
		// onCreateView.
		getActivity().unregisterReceiver(receiver);
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	private void closeinput() {
		View view = getActivity().getWindow().peekDecorView();// 检测输入法状态
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {



			}
	}


	/**
	 * Message 1 ends both loading states after a 200 response or a failure. The offline path does
	 * not post it.
	 */
	private Handler UIhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:

				listview.setFooterDefaultText("加载完成");
				listview.onDropDownComplete();
				listview.onBottomComplete();
				break;

			default:
				break;
			}

		}

	};




	private void initdata(final int page) {
		// Offline, only a toast is shown and no request is sent.
		if (!NetWorkUtil.getinitstance().isnetnow(getActivity())) {
			ToastUtil.showToast(getActivity(), R.string.net_false, 2000);

		} else {
			FinalHttp http = new FinalHttp();
			http.addHeader("client", Sharedpreference.getinitstance(getActivity()).getstring("UUIDkey"));

			String path ="https://www.service.example/json/cooperate/trade/waits?__page=" + page + "&__size=20&longitude=" + MainActivity.LONGITUDE + "&latitude=" + MainActivity.LATITUDE;

			http.get(path, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();// 关闭提示框
					ToastUtil.showToast(getActivity(), R.string.get_data_false, 2000);
					UIhandler.sendEmptyMessage(1);
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					Log.i("aa",t.toString() + "<<<<<<<unopending");

					try {
						// The envelope's content is parsed in a second step as a JSON array of
						// J_bean. A parse error in either step lands in the catch below.
						ReturnBean Basebean = JSON.parseObject(t.toString(), ReturnBean.class);
						switch (Basebean.code) {
						case 200:
							List<J_bean> jdata = JSON.parseArray(Basebean.content, J_bean.class);
							// Page 1 replaces the list. Later pages are appended only when
							// non-empty.
							switch (page) {
							case 1:
								try {
									adpter.setdata(jdata);
									adpter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							default:
								if (jdata.size() > 0) {
									adpter.getdata().addAll(jdata);
									adpter.notifyDataSetChanged();
								}

								break;
							}

							// Example: 20 items keep bottom loading on, while 12 items turn it off
							// as the last page.
							if (jdata.size() < listsize) {
								listview.setOnBottomStyle(false);
							}
							xpage++;
							UIhandler.sendEmptyMessage(1);
							break;
						case 302:
						case 303:
							Intent intent = new Intent();
							intent.setClass(getActivity(), LoginActivity.class);
							startActivity(intent);
							// Finishing the host activity keeps the back key from returning to it
							// after login.
							getActivity().finish();
							break;
						default:
							break;
						}

					} catch (Exception e) {
						ToastUtil.showToast(getActivity(), R.string.parse_json_err, 2000);
						e.printStackTrace();

					}

					super.onSuccess(t);
				}
			});

		}

	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 with result 1000 reloads page 1 and then reaches the super call in the
		// default branch. Other request codes reach super at the end.
		switch (requestCode) {
		case 1000:
			switch (resultCode) {
			case 1000:
				xpage=1;
				initdata(xpage);
			default:
				super.onActivityResult(requestCode, resultCode, data);
			}
			return;

		}

		super.onActivityResult(requestCode, resultCode, data);

	}


}
