/*
 * Single-chat screen that keeps EaseChatFragment's behavior unchanged and adds nothing.
 */
package com.easemob.chatuidemo.ui;

import com.easemob.easeui.ui.EaseChatFragment;

/**
 * 单聊fragment
 */
public class ChatFragment extends EaseChatFragment {

	public ChatFragment() {
	}

}
