/*
 * Shows one message-list row per J_bean: the other party's name, the formatted timestamp, the
 * letter text and an avatar. The avatar is downloaded with FinalBitmap when item.other.logo is not
 * empty; otherwise the default head icon is shown. Tapping the row builds an Xuser_Bean from the
 * other party and opens PrivateOneMsgActivity.
 */
package com.evvenix.fy_gyob.adpter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.util.XUtil;
import com.evvenix.fy_gyob.PrivateOneMsgActivity;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.Xuser_Bean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;

public class MsgPakeageAdpter extends PAdapter implements View.OnClickListener {


	private CacheView cacheView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view holder is created once per inflated row and read back from the tag when a row
		// is recycled.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.msg_list_item_ui, null);
			cacheView = new CacheView();
			cacheView.textview1 = (TextView) convertView.findViewById(R.id.text1);
			cacheView.L1 = (LinearLayout) convertView.findViewById(R.id.l1);
			cacheView.textview2 = (TextView) convertView.findViewById(R.id.text4);
			cacheView.TOne = (TextView) convertView.findViewById(R.id.time);
			cacheView.imageOne=(ImageView)convertView.findViewById(R.id.imageview);
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}

		try {
			J_bean item = (J_bean) data.get(position);
			cacheView.L1.setTag(item);
			cacheView.L1.setOnClickListener(this);
			cacheView.textview1.setText(item.other.name);
			cacheView.textview2.setText(XUtil.Timeformat(item.timestamp));
			cacheView.TOne.setText(item.letter);
			// The else branch also matters for recycled rows: setting the default icon replaces
			// the avatar left over from the previous item.
			if (!isEmpty(item.other.logo)) {
				FinalBitmap.create(activity).display(cacheView.imageOne,
						"http://www.app-host.example/default/people/user/logo/download?file=" + item.other.logo);
				Log.i("aa", "http://www.app-host.example/default/people/user/logo/download?file=" + item.other.logo
						+ "<<<imagepath");
			} else {
				cacheView.imageOne.setImageResource(R.drawable.head_icon);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l1:

			// Only id, name and logo are copied into the new Xuser_Bean passed to the private
			// message screen.
			J_bean item = (J_bean) v.getTag();
			Xuser_Bean bean = new Xuser_Bean();
			bean.id = item.other.id;
			bean.name = item.other.name;
			bean.logo = item.other.logo;
			Intent intent = new Intent();
			intent.setClass(activity, PrivateOneMsgActivity.class);
			intent.putExtra("intentkey_1", bean);
			activity.startActivity(intent);

			break;
		}
	}
}
