/*
 * Runs Baidu location lookups through one shared instance: MLoaction builds a client, attaches a
 * listener that holds the caller's Handler, sets options and starts it, and CloseLocation stops
 * and drops that client.
 */
package com.evvenix.fy_gyob.baidu_local;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {
	private static LocationManager locationmanager=null;
	/**
	 * Read only when MLoaction builds its options, so set it before that call.
	 */
	public boolean isGPS=false;
	private MBDLoactionLister mlister;
	private LocationClient mLocClient;
	public static LocationManager getinstance(){
		if (locationmanager==null) {
			locationmanager=new LocationManager();
		}
		
		return locationmanager;
	}
	/**
	 * Each call replaces mLocClient, so CloseLocation can only stop the latest client.
	 */
	public void MLoaction(Context context,Handler handler) {
	    	
    	mLocClient = new LocationClient(context);
    	mlister=new MBDLoactionLister();
    	mlister.handler=handler;
    	mLocClient.registerLocationListener(mlister); 
    	LocationClientOption option = new LocationClientOption();
    	option.setOpenGps(isGPS);//是否打开GPS
        option.setAddrType("all");//返回的定位结果包含地址信息
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setScanSpan(1000000000);//设置发起定位请求的间隔时间
        mLocClient.setLocOption(option);
    	mLocClient.start();
    	
}
	public void CloseLocation() {
		if (mLocClient!=null) {
			mLocClient.stop();
			mLocClient=null;
		}
	}
}
