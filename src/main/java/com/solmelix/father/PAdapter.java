/*
 * Abstract adapter base that holds an activity and a raw List for subclasses. Count and item
 * lookup come straight from that list, so setdata must be called before the list view asks for
 * rows.
 */
package com.solmelix.father;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有界面和数据
 */
@SuppressWarnings("rawtypes")
public abstract class PAdapter extends BaseAdapter {
	protected Activity activity;
	protected List data;

	public void setactivity(Activity activity) {
		this.activity = activity;
	}

	public void setdata(List data) {
		this.data = data;
	}

	public List getdata() {
		return data;
	}

	@Override
	public int getCount() {
		// data must be non-null by the time the list view asks for the count.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	public boolean isEmpty(String value) {
		if (value == null || value.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}
}
