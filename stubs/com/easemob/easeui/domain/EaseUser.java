// Stand-in for EaseUI's com.easemob.easeui.domain.EaseUser: a chat user's profile.
package com.easemob.easeui.domain;

public class EaseUser {
	private String username;
	private String avatar;

	public EaseUser(String username) {
		this.username = username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
