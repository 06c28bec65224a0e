/*
 * List adapter for blocked users: each row shows a name, an avatar and a remove button revealed by
 * swiping. The button carries its row's UserBean as a tag, so one listener serves every row.
 * Removal checks connectivity, sends a cancel request keyed by the user's code, and on 200 closes
 * the open swipe row, removes the bean from the shared data list and refreshes. Codes 302 and 303
 * open the login screen; others toast the server's error.
 */
package com.evvenix.fy_gyob.adpter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.view.SwipeListView;
import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.bean.UserBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 黑名单列表：侧滑露出“移出黑名单”
 */
public class BlackTableAdpter extends PAdapter implements View.OnClickListener {
	/**
	 * Holder for whichever row getView is binding at the moment; it is reassigned on each call and
	 * lives on in each row view's tag.
	 */
	private CacheView cacheView = null;
	private SwipeListView swipview;

	/**
	 * Must be called before any removal succeeds, since the 200 branch calls closeOpenedItems on
	 * this list.
	 */
	public void setswipview(SwipeListView swipview) {
		this.swipview = swipview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.blacktable_item_ui, null);
			cacheView = new CacheView();
			cacheView.textview1 = (TextView) convertView
					.findViewById(R.id.name);
			cacheView.imageOne = (ImageView) convertView
					.findViewById(R.id.imageview);
			cacheView.but1 = (Button) convertView.findViewById(R.id.id_remove);
			convertView.setTag(cacheView);
		} else
			cacheView = (CacheView) convertView.getTag();
		try {
			UserBean bean = (UserBean) data.get(position);
			// The tag is reset on every bind, so a recycled button always refers to the bean now
			// shown in its row.
			cacheView.but1.setTag(bean);
			cacheView.but1.setOnClickListener(this);
			cacheView.textview1.setText(bean.name);
			// The placeholder is set explicitly for an empty logo so a recycled row does not keep
			// the previous user's picture.
			if (!isEmpty(bean.logo)) {
				FinalBitmap.create(activity).display(cacheView.imageOne,
						"http://www.logo-host.example/default/people/user/logo/download?file=" + bean.logo);
			} else {
				cacheView.imageOne.setImageResource(R.drawable.list_home_image_ic);
			}
		} catch (Exception e) {
			// Any failure while binding (a bad cast, a null field) is only logged, and the row is
			// returned partly filled.
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_remove:
			UserBean bean = (UserBean) v.getTag();
			removeblack(bean);
			break;
		}
	}

	// 移出黑名单
	private void removeblack(final UserBean bean) {
		// Without a connection nothing is sent and the row stays in the list.
		if (!NetWorkUtil.getinitstance().isnetnow(activity)) {
			ToastUtil.showToast(activity, R.string.net_false, 2000);
			return;
		}
		FinalHttp finalhttp = new FinalHttp();
		finalhttp.addHeader("client", Sharedpreference.getinitstance(activity).getstring("UUIDkey"));
		String url = "https://www.service.example/json/cooperate/attention/blacklist/cancel?user=" + bean.code;
		Log.i("aa", url);
		finalhttp.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(activity, R.string.get_data_false, 2000);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				try {
					ReturnBean jbean = JSON.parseObject(t.toString(), ReturnBean.class);
					switch (jbean.code) {
					case 200:// 移出成功
						// Open swipe rows are closed before the bean is removed and the list
						// refreshed.
						swipview.closeOpenedItems();
						// Removes by equality with the same bean object taken from the button tag.
						data.remove(bean);
						BlackTableAdpter.this.notifyDataSetChanged();
						break;
					case 302:
					case 303:
						Intent intent = new Intent();
						intent.setClass(activity, LoginActivity.class);
						activity.startActivity(intent);
						break;
					default:
						// error may be null, so its toString is guarded separately from the JSON
						// parse.
						try {
							ToastUtil.showToast(activity, jbean.error.toString(), 2000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				} catch (Exception e) {
					ToastUtil.showToast(activity, R.string.parse_json_err, 2000);
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}
}
