// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. There is no device
// here: start() finds a fixed position, read from the system properties fy.latitude,
// fy.longitude and fy.city (defaults: Tian'anmen, Beijing), and hands it to the registered
// listeners on the main thread, as the SDK does once it has a fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation(
						Double.parseDouble(System.getProperty("fy.latitude", "39.9087")),
						Double.parseDouble(System.getProperty("fy.longitude", "116.3975")),
						System.getProperty("fy.city", "北京市"));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
