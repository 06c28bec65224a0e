// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a sharing platform (name and
// context) and its ShareParams, holding what is set.
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {
	private final Context context;
	private final String name;

	public Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	public static class ShareParams {
		private String text;

		public void setText(String text) {
			this.text = text;
		}
	}
}
