// Stand-in for EaseUI's com.easemob.easeui.ui.EaseChatFragment: the one-to-one chat with the
// user named in the arguments ("userId"). A plain view: the conversation of the logged-in user
// with that user (kept by EMChatManager), the own messages on the right, a text box and a send button.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

public class EaseChatFragment extends Fragment {
	protected String toChatUsername;
	private LinearLayout messageList;
	private EditText inputView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		toChatUsername = getArguments() != null ? getArguments().getString("userId") : null;

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		ScrollView scroll = new ScrollView(getActivity());
		messageList = new LinearLayout(getActivity());
		messageList.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(messageList);
		root.addView(scroll, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputBar = new LinearLayout(getActivity());
		inputBar.setOrientation(LinearLayout.HORIZONTAL);
		inputView = new EditText(getActivity());
		inputBar.addView(inputView, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button sendButton = new Button(getActivity());
		sendButton.setText("发送");
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = inputView.getText().toString();
				if (text.trim().length() == 0) {
					return;
				}
				EMChatManager.getInstance().sendMessage(toChatUsername, text);
				inputView.setText("");
				addMessageView(text, true);
			}
		});
		inputBar.addView(sendButton);
		root.addView(inputBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		for (String[] m : EMChatManager.getInstance().getMessages(toChatUsername)) {
			addMessageView(m[2], !m[0].equals(toChatUsername));
		}
		return root;
	}

	private void addMessageView(String text, boolean mine) {
		TextView view = new TextView(getActivity());
		view.setText(text);
		view.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
		messageList.addView(view);
	}

	public void onBackPressed() {
		getActivity().finish();
	}
}
