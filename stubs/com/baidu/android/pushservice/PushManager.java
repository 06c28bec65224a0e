// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager: resumes
// the push service (see PushSDK, which binds and hands the ids to the app's receiver).
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	/** Resumes the service: it binds again and hands the ids to the app's receiver. */
	public static void resumeWork(Context context) {
		PushSDK.getInstance(context).bind();
	}
}
