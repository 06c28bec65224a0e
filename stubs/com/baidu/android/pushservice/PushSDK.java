// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushSDK. There is no push
// server here: when the service starts it binds at once, as the real one does when it reaches
// the server. This device's ids (a channel id and a user id, made once and kept in the
// service's own preferences) go to the app's push receiver, as the bind answer:
//   action com.baidu.android.pushservice.action.RECEIVE, package = the app's,
//   extras "method" = "method_bind", "error_msg" = 0 (int), "app_id", "channel_id", "user_id".
// The answer is handed to the receivers that the app's manifest declares for it, in the caller's
// thread, so the ids are stored when initPushSDK() returns.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.Random;

public class PushSDK {
	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	private static PushSDK instance;
	private final Context context;
	private boolean started;

	private PushSDK(Context context) {
		this.context = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
	}

	public static synchronized PushSDK getInstance(Context context) {
		if (instance == null) {
			instance = new PushSDK(context);
		}
		return instance;
	}

	/** Stops the service; the next getInstance() starts a new one. */
	public static synchronized void destroy() {
		instance = null;
	}

	/**
	 * Starts the service, which binds. Returns false, doing nothing, if it was already started.
	 */
	public synchronized boolean initPushSDK() {
		if (started) {
			return false;
		}
		started = true;
		bind();
		return true;
	}

	synchronized void bind() {
		started = true;
		SharedPreferences sp = context.getSharedPreferences("baidu_pushservice",
				Context.MODE_PRIVATE);
		String channelId = sp.getString("channel_id", null);
		String userId = sp.getString("user_id", null);
		if (channelId == null || userId == null) {
			Random random = new Random();
			channelId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
			userId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
			sp.edit().putString("channel_id", channelId).putString("user_id", userId).commit();
		}
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", 0);
		intent.putExtra("app_id", context.getPackageName());
		intent.putExtra("channel_id", channelId);
		intent.putExtra("user_id", userId);
		for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			try {
				BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(
						info.activityInfo.name).newInstance();
				receiver.onReceive(context, intent);
			} catch (Exception e) {
				throw new RuntimeException("push receiver " + info.activityInfo.name, e);
			}
		}
	}
}
