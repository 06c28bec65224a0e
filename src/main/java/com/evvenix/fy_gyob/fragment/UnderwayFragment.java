/*
 * Shows a paged list of in-progress trades fetched from the server, 20 per page, in a
 * DropDownListView. A pull-down, an "action2" broadcast or a 1000/1000 activity result restarts
 * loading at page 1, and reaching the bottom loads the page held in xpage. initdata sends a GET
 * request with the page, the size, MainActivity's coordinates and a "client" header read from
 * shared preferences. On code 200, page 1 replaces the adapter's data, later pages are appended,
 * and xpage advances. Every response path posts message 1 to UIhandler, which ends the list's
 * loading indicators.
 */
package com.evvenix.fy_gyob.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.MainActivity;
import com.evvenix.fy_gyob.adpter.OrderPendAdpter;
import com.evvenix.fy_gyob.bean.J_base_bean;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 进行中的交易    
 * ClassName: UnderwayFragment 
 */
public class UnderwayFragment extends Fragment implements View.OnClickListener {
	private DropDownListView listview;
	private OrderPendAdpter adpter;
	private View rootView;	
	private BroadcastReceiver receiver;
	/**
	 * Initial list handed to the adapter; a page-1 response replaces the adapter's data through
	 * setdata rather than filling this list.
	 */
	private List<J_bean>data=new ArrayList<J_bean>();
	/**
	 * Sent as __size; a response with fewer items than this is treated as the last page.
	 */
	private   static final int listsize=20;
	/**
	 * Next page to request. It is reset to 1 on refresh and incremented after each code-200
	 * response, so after pages 1 and 2 load it holds 3.
	 */
	private int xpage;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is cached so the list, adapter and receiver are set up once; onDestroyView
		// detaches it so a later onCreateView can return it again.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.drow_xlist_ui, container,
					false);
			this.listview = (DropDownListView) this.rootView
					.findViewById(R.id.list);
			adpter = new OrderPendAdpter();
			adpter.setactivity(getActivity());
			adpter.setMark(1);
			adpter.setdata(this.data);
			adpter.setfragment(this);
			this.listview.setOnBottomStyle(true);
			this.listview.setAutoLoadOnBottom(true);
			this.listview.setDropDownStyle(false);
			this.listview.setAdapter(adpter);
			this.listview
					.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
						@Override
						public void onDropDown() {
							// A refresh restarts at page 1, so the response replaces the list
							// instead of appending to it.
							xpage = 1;
							initdata(xpage);
						}
					});
			this.listview
					.setOnBottomListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// xpage already points past the last loaded page, so a bottom load
							// fetches the next one.
							initdata(xpage);
						}
					});
			this.listview.setFooterDefaultText("加载....");
			this.listview.setHeaderLoadingText("加载....");
			IntentFilter fileter= new IntentFilter();
			fileter.addAction("action2");
			// Registered only when the view is first built, and unregistered in onDestroy.
			this.getActivity().registerReceiver(receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if(intent.getAction().equals("action2")){
						xpage = 1;
						initdata(xpage);	
					}
				}
			}, fileter);
		}
		closeinput();
		// Runs on every onCreateView, so a reused cached view also reloads from page 1.
		xpage=1;
		initdata(xpage);
		return this.rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		// A view that still has a parent cannot be added to another container, so the cached root
		// is detached here before it can be reused.
		ViewGroup mparent = (ViewGroup) this.rootView.getParent();
		mparent.removeView(this.rootView);
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
	private void closeinput() {
		View view = this.getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) this
					.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
	
		default:
			break;
		}
	}
private void initdata(final int page){
	// When offline, only a toast is shown and no request is sent.
	if (!NetWorkUtil.getinitstance().isnetnow(getActivity())) {
		ToastUtil.showToast(getActivity(), R.string.net_false, 2000);
	} else {
		 
		 FinalHttp http= new FinalHttp();
		 http.addHeader("client", Sharedpreference.getinitstance(getActivity()).getstring("UUIDkey"));
		 // For example, page 2 gives ?__page=2&__size=20 followed by the longitude and latitude
		 // taken from MainActivity.
		 String path= "https://www.app.example/json/cooperate/trade/processes"+"?__page="+page+"&__size="+listsize+"&longitude="+MainActivity.LONGITUDE+"&latitude="+MainActivity.LATITUDE;
		 http.get(path, new AjaxCallBack<Object>(){
		 @Override
		 public void onFailure(Throwable t, int errorNo, String strMsg) {
			ProgressBarUtil.getinitstance().CloseProgessBar();
		    ToastUtil.showToast(getActivity(), R.string.get_data_false, 2000);
		    // Message 1 makes UIhandler stop the pull-down and bottom-load indicators.
		    UIhandler.sendEmptyMessage(1);
		    super.onFailure(t, errorNo, strMsg);
		 }
		 @Override
		 public void onSuccess(Object t) {
		 Log.i("aa",t.toString()+"<<<<<<<<<<underway");
		 try {
		  J_base_bean jbean=JSON.parseObject(t.toString(), J_base_bean.class);
		  switch (jbean.code) {
		    case 200:{
		    	 // Page 1 replaces the adapter data; any other page is appended, and an empty page
		    	 // changes nothing.
		    	 switch (page) {
					case 1:
						try {
		    		   adpter.setdata(jbean.content);
		    		   adpter.notifyDataSetChanged();
		    		   } catch (Exception e) {
							e.printStackTrace();
		    		   }
						break;
					default:
						if(jbean.content.size()>0){
							adpter.getdata().addAll(jbean.content);
							adpter.notifyDataSetChanged();
						}
						break;
		    		}
		    		// A short page ends paging. If page 3 returns 13 items, 13 < 20, so the bottom
		    		// style is switched off.
		    		if(jbean.content.size()<listsize){
		    			listview.setOnBottomStyle(false);
		    		}
		    		// After page 1 loads, xpage becomes 2, so the next bottom load asks for page
		    		// 2.
		    		xpage++;
		    		UIhandler.sendEmptyMessage(1);
		    		}
		    		break;
			// Codes 302 and 303 open LoginActivity instead of updating the list.
			case 302:
			case 303:
			{
			Intent intent= new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
			UIhandler.sendEmptyMessage(1);
			}
			break;
			default:
			  UIhandler.sendEmptyMessage(1);
			  break;
		  }
		} catch (Exception e) {
			// Parse errors or a missing content list still end the loading indicators.
			UIhandler.sendEmptyMessage(1);
			e.printStackTrace();
		}
		super.onSuccess(t);
    }
   });  	
	}

}

	/**
	 * The Handler is bound to the looper of the thread that constructs the fragment. Message 1
	 * resets the footer text and completes both the drop-down and bottom loads.
	 */
	private Handler UIhandler= new Handler(){
		public void handleMessage(Message msg) {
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
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 1000 for request 1000 reloads the list from page 1; other codes fall through
		// to the superclass.
		switch (requestCode) {
		case 1000:
		{
			switch (resultCode) {
			case 1000:
				xpage=1;
				initdata(xpage);
				break;
			default:
				break;
			}
		}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
