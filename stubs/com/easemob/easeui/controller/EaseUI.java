// Stand-in for EaseUI's com.easemob.easeui.controller.EaseUI: the chat UI kit's entry point,
// holding the provider of the users' profiles.
package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.easeui.domain.EaseUser;

public class EaseUI {
	private static EaseUI instance = new EaseUI();
	private Context appContext;
	private EaseUserProfileProvider userProvider;

	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}

	public static EaseUI getInstance() {
		return instance;
	}

	public synchronized boolean init(Context context) {
		appContext = context;
		return true;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}
}
