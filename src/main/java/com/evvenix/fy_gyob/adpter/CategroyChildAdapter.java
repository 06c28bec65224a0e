/*
 * Lists second-level categories from the inherited data list and returns the tapped one to the
 * calling screen. getView keeps each row's views in a CacheView tag, so recycled rows skip
 * findViewById, and it stores each row's bean on its Re1 layout. onClick reads that bean back,
 * puts it in the result intent under IdValueKey with result code 10086, and closes the activity.
 */
package com.evvenix.fy_gyob.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.evvenix.fy_gyob.bean.CategroyChildlistBean;
import com.evvenix.fygyob.R;

/**
 * 分类二级列表：点击返回所选分类
 */
public class CategroyChildAdapter extends PAdapter implements View.OnClickListener {
	private CacheView cacheView = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.category_item_ui, null);
			cacheView = new CacheView();
			cacheView.textview1 = (TextView) convertView
					.findViewById(R.id.name);
			cacheView.R1 = (RelativeLayout) convertView.findViewById(R.id.Re1);
			convertView.setTag(cacheView);
		} else
			cacheView = (CacheView) convertView.getTag();
		// Any failure while binding, such as a wrong bean type or a bean without value, is printed
		// and the row is returned without fresh text.
		try {
			CategroyChildlistBean bean = (CategroyChildlistBean) data.get(position);
			cacheView.R1.setTag(bean);
			cacheView.R1.setOnClickListener(this);
			cacheView.textview1.setText(bean.value.name);
		} catch (Exception e) {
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
		case R.id.Re1:
			CategroyChildlistBean bean = (CategroyChildlistBean) v.getTag();
			Intent intent = new Intent();
			intent.putExtra("IdValueKey", bean);
			activity.setResult(10086, intent);
			activity.finish();
			break;

		}
	}
}
