// Stand-in for the EaseMob chat SDK's com.easemob.chat.EMGroupManager. The app has no group
// chats: loading the groups finds none.
package com.easemob.chat;

public class EMGroupManager {
	private static EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
