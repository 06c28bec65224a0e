/*
 * Broadcast receiver for the push service. A successful bind result stores the channel id and user
 * id in app preferences. A pass-through message is parsed into a MessageBean with fastjson and
 * handed to NotifiManagerClass to show a notification.
 */
package com.solmelix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmelix.util.Sharedpreference;

/**
 * 百度推送接收器：
 * 绑定成功时保存channel id（baidu_chinal_key）和user id（UUIDkey，服务器请求头client）；
 * 收到透传消息时解析成MessageBean并显示通知
 */
public class PushReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_RECEIVE.equals(action)) {
			// Only bind results are handled, and only when error_msg is 0. Failed binds leave the
			// stored ids untouched.
			if ("method_bind".equals(intent.getStringExtra("method"))
					&& intent.getIntExtra("error_msg", 0) == 0) {
				String channelId = intent.getStringExtra("channel_id");
				String userId = intent.getStringExtra("user_id");
				Log.i("aa", "绑定成功 channel=" + channelId + " user=" + userId);
				Sharedpreference sp = Sharedpreference.getinitstance(context);
				// Stored under the keys baidu_chinal_key and UUIDkey, which overwrite any earlier
				// values.
				sp.setstring("baidu_chinal_key", channelId);
				sp.setstring("UUIDkey", userId);
			}
		} else if (ACTION_MESSAGE.equals(action)) {
			String message = intent.getStringExtra("message_string");
			Log.i("aa", message + "<<<<<<push");
			// message_string is JSON that must map onto MessageBean's fields.
			MessageBean bean = JSON.parseObject(message, MessageBean.class);
			new NotifiManagerClass(context).createPushNotification(bean);
		}
	}
}
