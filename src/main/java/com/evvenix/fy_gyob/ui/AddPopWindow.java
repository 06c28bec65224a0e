/*
 * A dropdown popup whose width is a third of the screen width plus 50 px and whose background is
 * transparent. Its three option rows share one click listener, and settext switches the label of
 * one text view between two texts. showPopupWindow toggles the popup open or closed under an
 * anchor view.
 */
package com.evvenix.fy_gyob.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.fygyob.R;

public class AddPopWindow extends PopupWindow {

	private View conentView;
	private LinearLayout addTaskLayout;// 添加任务布局
	private LinearLayout teamMemberLayout;
	private LinearLayout JteamMemberLayout;
	private TextView jtextview;

	/**
	 * Keeps the listener given to setOnClickListener, which is the same object attached to all
	 * three rows.
	 */
	private View.OnClickListener l;

	public AddPopWindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popu_ui, null);
		context.getWindowManager().getDefaultDisplay().getHeight();
		// The popup width comes from this display width, so a 1080 px wide display gives 1080 / 3
		// + 50 = 410 px.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w / 3 + 50);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// With focusable and outside-touchable both set, a tap outside the popup closes it, and
		// the transparent background set below lets that work on older Android releases.
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// These lookups must run after inflation, because setOnClickListener attaches the listener
		// to these rows.
		addTaskLayout = (LinearLayout) conentView
				.findViewById(R.id.add_task_layout);
		teamMemberLayout = (LinearLayout) conentView
				.findViewById(R.id.team_member_layout);
		JteamMemberLayout = (LinearLayout) conentView
				.findViewById(R.id.j_member_layout);
		jtextview = (TextView) conentView.findViewById(R.id.txt);
	}

	/**
	 * 显示popupWindow，已显示时关闭
	 */
	public void showPopupWindow(View parent) {
		// Each call flips the state, so calling it twice with the same anchor opens the popup and
		// then closes it.
		if (!this.isShowing()) {

			// The x offset is half of the anchor's layout-param width, not its measured width. So
			// WRAP_CONTENT (-2) gives -1 and MATCH_PARENT (-1) gives 0, and the y offset is a
			// fixed 18 px.
			this.showAsDropDown(parent,
					parent.getLayoutParams().width / 2, 18);

		} else {
			this.dismiss();
		}
	}

	/**
	 * Callers tell the rows apart by view id inside the one listener, and the text view gets no
	 * listener.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		l = listener;
		addTaskLayout.setOnClickListener(l);
		teamMemberLayout.setOnClickListener(l);
		JteamMemberLayout.setOnClickListener(l);
	}

	/**
	 * Type 0 sets the first label and type 1 the second; any other value leaves the current text
	 * untouched.
	 */
	public void settext(int type){
		
		switch (type) {
		case 0:
			if (jtextview != null) {
				jtextview.setText("关注");
			}
			break;
         case 1:
             
             if (jtextview != null) {
				jtextview.setText("取消关注");
			}
			 
			break;
		}
		
	}
}
