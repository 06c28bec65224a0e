/*
 * Turns wheel positions into text rows. Subclasses supply the text for each position. The adapter
 * inflates itemResource only when no convertView is passed in, and writes the text into the
 * TextView that itemTextResource selects. Empty slots use the same layout with blank text.
 * Registered observers are kept in a private list.
 */
package com.evvenix.fy_gyob.adpter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/*
 * 滚轮的文字适配器：每一项由itemResource布局生成，文字显示在itemTextResource的TextView里
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResource;
	protected int itemTextResource;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/**
	 * Text for a position in 0..getItemsCount()-1; getItem calls it each time it binds a row.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A non-null convertView is reused without inflating. A new row is inflated against parent
		// without being attached, so its layout params come from parent.
		if (convertView == null) {
			convertView = inflater.inflate(itemResource, parent, false);
		}
		getTextView(convertView).setText(getItemText(index));
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResource, parent, false);
		}
		getTextView(convertView).setText("");
		return convertView;
	}

	private TextView getTextView(View view) {
		// Zero means the inflated layout is itself the TextView, so the root is cast directly;
		// otherwise the child with that id is used.
		if (itemTextResource == 0) {
			return (TextView) view;
		}
		return (TextView) view.findViewById(itemTextResource);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
