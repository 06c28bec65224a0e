// Stand-in for the EaseMob chat SDK's com.easemob.chat.EMChatManager. There is no chat server
// here: login answers at once with onSuccess and remembers the user; the messages sent in this
// process are kept in memory, per conversation (the other user's name), for EaseChatFragment.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();
	private final Map<String, List<String>> conversations = new HashMap<String, List<String>>();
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

	/** Sends a text message to the user, that is: adds it to the conversation with the user. */
	public synchronized void sendMessage(String username, String text) {
		List<String> messages = conversations.get(username);
		if (messages == null) {
			messages = new ArrayList<String>();
			conversations.put(username, messages);
		}
		messages.add(text);
	}

	/** The messages of the conversation with the user, oldest first. */
	public synchronized List<String> getMessages(String username) {
		List<String> messages = conversations.get(username);
		return messages == null ? new ArrayList<String>() : new ArrayList<String>(messages);
	}
}
