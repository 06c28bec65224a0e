/*
 * Lazily created singleton that starts EaseUI and registers a profile provider that answers user
 * lookups from an in-memory map.
 */
package com.evvenix.fy_gyob.base;

import android.content.Context;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 环信初始化：EaseUI和用户资料提供者
 */
public class DemoHelper {
	private static DemoHelper instance = null;
	private Map<String, EaseUser> contactList = new HashMap<String, EaseUser>();

	public synchronized static DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (EaseUI.getInstance().init(context)) {
			EaseUI.getInstance().setUserProfileProvider(
					new EaseUI.EaseUserProfileProvider() {

						@Override
						public EaseUser getUser(String username) {
							return getUserInfo(username);
						}
					});
		}
	}

	/**
	 * An unknown username gets a bare EaseUser that is created and cached, so lookups never return
	 * null and repeat lookups return the same object; synchronized guards the HashMap against
	 * concurrent lookups.
	 */
	private synchronized EaseUser getUserInfo(String username) {
		EaseUser user = contactList.get(username);
		if (user == null) {
			user = new EaseUser(username);
			contactList.put(username, user);
		}
		return user;
	}
}
