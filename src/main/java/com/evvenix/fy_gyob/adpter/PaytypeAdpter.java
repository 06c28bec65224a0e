/*
 * Lists plain strings, one per row, each shown in textView1 of the type_pay_item layout.
 */
package com.evvenix.fy_gyob.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.evvenix.fygyob.R;

public class PaytypeAdpter extends PAdapter implements View.OnClickListener {
	private CacheView cacheView;
	private String name;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.type_pay_item, null);
			cacheView = new CacheView();
			cacheView.textview1 = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}
		// The data list must hold Strings; any other element type throws ClassCastException here,
		// and unlike the other adapters nothing catches it.
		String item = (String) data.get(position);
		cacheView.textview1.setText(item);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}
}
