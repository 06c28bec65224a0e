// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: no sharing service here; init does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
