/*
 * Forwards each non-null location fix to the public handler as a message with what 1 and obj the
 * BDLocation; fixes that arrive while handler is null are dropped.
 */
package com.evvenix.fy_gyob.baidu_local;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位监听：把定位结果交给handler（what=1，obj=BDLocation）
 */
public class MBDLoactionLister implements BDLocationListener {
	public Handler handler;

	public MBDLoactionLister() {
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || handler == null) {
			return;
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = location;
		handler.sendMessage(msg);
	}
}
