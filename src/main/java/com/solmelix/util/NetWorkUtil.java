/*
 * Lazily created singleton that reports whether the device currently has a connected active
 * network.
 */
package com.solmelix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtil {
	private static NetWorkUtil netWorkUtil = null;

	public static NetWorkUtil getinitstance() {
		if (netWorkUtil == null) {
			netWorkUtil = new NetWorkUtil();
		}
		return netWorkUtil;
	}

	/** 当前是否有可用网络 **/
	public boolean isnetnow(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so the result is false.
		return info != null && info.isConnected();
	}
}
