// Stand-in for the EaseMob chat SDK's com.easemob.chat.EMChatManager. There is no chat server
// here: login answers at once with onSuccess and remembers the user; the messages sent in this
// process are kept in memory, each with its sender and its receiver, so that a conversation is
// the one between the logged-in user and another (for EaseChatFragment).
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();
	private final List<String[]> messages = new ArrayList<String[]>(); // {sender, receiver, text}
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public synchronized void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public void loadAllConversations() {
	}

	/** Sends a text message from the logged-in user to the user. */
	public synchronized void sendMessage(String username, String text) {
		messages.add(new String[] { currentUser, username, text });
	}

	/** The conversation of the logged-in user with the user, oldest first: {sender, receiver, text}. */
	public synchronized List<String[]> getMessages(String username) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] m : messages) {
			if (currentUser != null && (currentUser.equals(m[0]) && m[1].equals(username)
					|| m[1].equals(currentUser) && m[0].equals(username))) {
				found.add(m);
			}
		}
		return found;
	}
}
