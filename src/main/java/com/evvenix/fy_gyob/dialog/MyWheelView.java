/*
 * Shows a vertical window of visibleItems rows around the selected position, built from a
 * WheelViewAdapter, and lets the user drag or tap a row to move the selection. Changing the
 * adapter, the visible count or the selection, or a data change reported to dataObserver, discards
 * and re-creates every row through rebuild(). setCurrentItem clamps to the ends and notifies
 * listeners.
 */
package com.evvenix.fy_gyob.dialog;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.evvenix.fy_gyob.adpter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 滚轮：项由WheelViewAdapter生成，竖排显示当前项和上下几项，上下拖动或点击某一项来选择
 */
public class MyWheelView extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * With 5, two rows sit above the selected one and two below.
	 */
	private int visibleItems = 5;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * Y of the last consumed touch point. It moves by whole item heights as steps apply, so
	 * leftover distance carries into the next move.
	 */
	private float lastY;
	private boolean isScrolling;
	private int touchSlop;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}
	};

	public MyWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	/**
	 * Unregisters from the old adapter first, so data changes in a replaced adapter no longer
	 * rebuild this wheel.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/* 越界时停在两端 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// Clamps the index, e.g. 7 with 5 items becomes 4 and -2 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// First shown position, e.g. selection 1 with 5 rows gives -1, so positions -1..3 appear
		// and position -1 gets an empty row.
		int first = currentItem - visibleItems / 2;
		for (int i = 0; i < visibleItems; i++) {
			int index = first + i;
			View item;
			if (index >= 0 && index < count) {
				final int itemIndex = index;
				// A null convertView means each rebuild asks the adapter for fresh row views.
				item = viewAdapter.getItem(index, null, this);
				// 当前项不透明，其余项变淡
				item.setAlpha(index == currentItem ? 1f : 0.4f);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurrentItem(itemIndex);
					}
				});
			} else {
				item = viewAdapter.getEmptyItem(null, this);
			}
			addView(item);
		}
	}

	/**
	 * Uses the first row's laid-out height, falling back to 36dp before any row has been measured.
	 */
	private int getItemHeight() {
		if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
			return getChildAt(0).getHeight();
		}
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
	}

	private void startScrolling() {
		isScrolling = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void finishScrolling() {
		if (isScrolling) {
			isScrolling = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - lastY) > touchSlop) {
				startScrolling();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				if (Math.abs(event.getY() - lastY) <= touchSlop) {
					return true;
				}
				startScrolling();
			}
			// 手指上移一项的高度，选中下一项
			int itemHeight = getItemHeight();
			// Upward movement gives positive steps. Integer division drops partial items, e.g.
			// 100px up with 36px rows is 2 steps, and 28px carries over.
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				lastY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			finishScrolling();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
