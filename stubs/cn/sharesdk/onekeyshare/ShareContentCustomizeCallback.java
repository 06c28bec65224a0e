// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.ShareContentCustomizeCallback: lets the app
// change what is shared on one platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
