// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushSDK. There is no push
// server here: when the service starts it binds at once, as the real one does when it reaches
// the server. This device's ids (a channel id and a user id, made once and kept in the
// service's own preferences) go to the app's push receiver, as the bind answer:
//   action com.baidu.android.pushservice.action.RECEIVE, package = the app's,
//   extras "method" = "method_bind", "error_msg" = 0 (int), "app_id", "channel_id", "user_id".
// The answer is handed to the receivers that the app's manifest declares for it, in the caller's
// thread, so the ids are stored when initPushSDK() returns.
// Once bound, and until destroy(), the service asks the push server (the backend replacement's
// GET /stub/push?channel=) every half second for the messages waiting on its channel, and hands
// each to the same receivers on the main thread: action com.baidu.android.pushservice.action.MESSAGE,
// extra "message_string".
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

public class PushSDK {
	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	private static PushSDK instance;
	private final Context context;
	private boolean started, polling;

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
		send(intent);
		if (!polling) {
			polling = true;
			poll(channelId);
		}
	}

	/** Hands the intent to the app's receivers for it, in this thread. */
	private void send(Intent intent) {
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

	private void poll(final String channelId) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRunning()) {
					try {
						Thread.sleep(500);
						InputStream in = new URL("http://push.service.example/stub/push?channel=" + channelId)
								.openStream();
						String waiting = new String(in.readAllBytes(), "UTF-8");
						in.close();
						for (Object message : JSON.parseArray(waiting)) {
							final Intent intent = new Intent(ACTION_MESSAGE);
							intent.setPackage(context.getPackageName());
							intent.putExtra("message_string", (String) message);
							main.post(new Runnable() {
								@Override
								public void run() {
									send(intent);
								}
							});
						}
					} catch (Exception e) {
						// the push server is not reachable now: ask again
					}
				}
			}
		}, "push-" + channelId);
		thread.setDaemon(true);
		thread.start();
	}

	private boolean isRunning() {
		synchronized (PushSDK.class) {
			return instance == this;
		}
	}
}
