/*
 * Shows a paged, pull-to-refresh list of J_bean items fetched from a JSON service, sending the
 * device's longitude and latitude with each request. onCreateView builds the view once and wires
 * the DropDownListView's pull-down listener (restart at page 1) and bottom listener (load the next
 * page) to initdata. If MainActivity's static coordinates are still zero, it first starts a
 * location request, and that request's handler stores the position and triggers a pull-down.
 * initdata replaces the adapter data for page 1 and appends for later pages, then advances the
 * shared xpage counter. UIhandler ends both loading indicators after a parsed reply, a failure or
 * a missing network.
 */
package com.evvenix.fy_gyob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.MainActivity;
import com.evvenix.fy_gyob.SreachActivity;
import com.evvenix.fy_gyob.adpter.HomeAdpter;
import com.evvenix.fy_gyob.baidu_local.LocationManager;
import com.evvenix.fy_gyob.bean.J_base_bean;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 *福利厅
 *
 */
public class WelfareRoomFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept across view re-creation so the layout and loaded list are reused; onDestroyView
	 * detaches it so it can be attached to a new container.
	 */
	private View rootView;
	private DropDownListView listview;
	private HomeAdpter adpter;
	private ImageView MoreView;
    /**
     * Next page to request: reset to 1 by a pull-down or a location fix, and raised by one after
     * each parsed page.
     */
    private int xpage=1;
    /**
     * Sent as __size; a reply with fewer items than this is treated as the last page.
     */
    private static final int listsize=20;
	/**
	 * Only the adapter's starting list: a page-1 reply swaps in the reply's own list, so later
	 * appends go there, not here.
	 */
	private List<J_bean>data=new ArrayList<J_bean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView==null){
			rootView=inflater.inflate(R.layout.home_fragment_ui, container,false);
			listview = (DropDownListView)rootView.findViewById(R.id.list);
			adpter=new HomeAdpter();
			adpter.setactivity(getActivity());
			adpter.setdata(data);
			listview.setOnBottomStyle(true);
			listview.setAutoLoadOnBottom(true);
			listview.setDropDownStyle(true);
			listview.setAdapter(adpter);
		     // Restarts at page 1 and turns bottom loading back on, since an earlier short page
		     // may have switched it off.
		     listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

				@Override
				public void onDropDown() {
				xpage=1;
				listview.setOnBottomStyle(true);
				initdata(xpage,MainActivity.LONGITUDE,MainActivity.LATITUDE);
				}
			});
		     listview.setOnBottomListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				  // xpage already points one past the last loaded page, so this fetches the next
				  // one.
				  initdata(xpage,MainActivity.LONGITUDE,MainActivity.LATITUDE);
				}
			});
		     listview.setFooterDefaultText("加载....");
		     listview.setHeaderLoadingText("加载....");
		      // A zero in either coordinate counts as no position yet.
		      if(MainActivity.LATITUDE!=0&&MainActivity.LONGITUDE!=0){
			      initdata(xpage,MainActivity.LONGITUDE,MainActivity.LATITUDE);
		      }else{
		    	  LocationManager.getinstance().MLoaction(getActivity(),
							new Handler() {
								@SuppressWarnings("deprecation")
								public void handleMessage(
										android.os.Message msg) {

									// Message 1 carries a BDLocation; after storing it and closing
									// location updates, onDropDown fires the pull-down listener
									// above, which loads page 1.
									switch (msg.what) {
									case 1:
										BDLocation bd = (BDLocation) msg.obj;
									    MainActivity.LATITUDE=bd.getLatitude();
									    MainActivity.LONGITUDE=bd.getLongitude();
									    LocationManager.getinstance().CloseLocation();
									    xpage=1;
									    listview.onDropDown();
										default:
											break;
									}
									super.handleMessage(msg);
								}
							});
		      }
		}
		return rootView;
		
	}
	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}


	@Override
	public void onClick(View v) {
	// Both stored credentials are read on every click before the id is checked.
	Intent intent=new Intent();
	String username=Sharedpreference.getinitstance(getActivity()).getstring("CodeValueKey");
	String userpwd=Sharedpreference.getinitstance(getActivity()).getstring("PassWordValueKey");
		switch (v.getId()) {
		case R.id.back:
			intent.setClass(getActivity(), SreachActivity.class);
			startActivity(intent);
			break;
		case R.id.more:
			intent.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 1);
			break;
		// Opens login only when no user code is stored; when one is stored, nothing happens.
		case R.id.imageView2:
			if(isEmpty(username)){
				//开始登录活动
				intent.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 1);
				
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Message 1 sets the footer text and closes both the pull-down and the bottom-loading state.
	 */
	private Handler UIhandler=new Handler(){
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
		};
	};
	private void initdata(final int page,double longitude,double latitude) {
        // Without a network, it shows a toast and sends message 1 so the list does not stay in a
        // loading state.
        if(!NetWorkUtil.getinitstance().isnetnow(getActivity())){
        	ToastUtil.showToast(getActivity(), R.string.net_false, 2000);
        	UIhandler.sendEmptyMessage(1);
        	return ;
        }
		FinalHttp http=new FinalHttp();
		
		// For example, page 2 requests __page=2&__size=20 followed by the current coordinates.
		String path="http://www.app-service.example/json/cooperate/skill/dummys?__page="+page+"&__size="+listsize
				+"&longitude="+longitude+"&latitude="+latitude;
		Log.i("home", path);
		http.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				//隐藏进度条
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(getActivity(), R.string.get_data_false, 2000);
				UIhandler.sendEmptyMessage(1);
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				Log.i("aa",t.toString());
					try {
					J_base_bean jbean=JSON.parseObject(t.toString(), J_base_bean.class);
					// Page 1 replaces the data; for example, a 20-item page 2 then makes the list
					// 40 items long.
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
					// For example, 13 items is fewer than 20, so bottom loading stops until the
					// next pull-down.
					if(jbean.content.size()<listsize)
						listview.setOnBottomStyle(false);
					xpage++;
					UIhandler.sendEmptyMessage(1);
					} catch (Exception e) {
						ToastUtil.showToast(getActivity(), R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
				super.onSuccess(t);
			}
		});
	}
	public boolean isEmpty(String str){
		// Returns true for null, "" or a whitespace-only string.
		return str==null||str.trim().equals("");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code is passed straight to the superclass.
		switch (requestCode) {
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	@Override
	public void onResume() {
    	Sharedpreference.getinitstance(getActivity()).getstring("CodeValueKey");
		super.onResume();
	}
}
