/*
 * Text-only wheel that shows visibleItems rows around the selected position and lets the user drag
 * or tap to change it. Values come from a WheelAdapter as strings. Each rebuild() discards and
 * re-creates every row TextView: the selected row is styled bold black with the label appended,
 * and the others gray. Cyclic wheels wrap both the selection and the shown rows so the ends meet;
 * otherwise positions past the ends show as blank rows.
 */
package com.evvenix.fy_gyob.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.fy_gyob.trp.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/*
 * 文字滚轮：竖排显示当前项和上下几项，上下拖动或点击某一项来选择
 */
public class WheelView extends LinearLayout {
	/* 文字大小（像素），0为默认 */
	public int TEXT_SIZE;
	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastY;
	private boolean isScrolling;
	private int touchSlop;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Keeps currentItem as it is. If that position is past the new item count, the middle row
	 * stays blank until setCurrentItem is called.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		rebuild();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		rebuild();
	}

	public void setLabel(String label) {
		this.label = label;
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/* 循环的滚轮越界时绕回，否则停在两端 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (isCyclic) {
			// The double modulo keeps negatives in range, e.g. -1 with 12 items gives 11, and 13
			// gives 1.
			index = ((index % count) + count) % count;
		} else {
			// Non-cyclic wheels clamp, e.g. 15 with 12 items gives 11.
			index = Math.max(0, Math.min(index, count - 1));
		}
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
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		int first = currentItem - visibleItems / 2;
		for (int i = 0; i < visibleItems; i++) {
			int index = first + i;
			// Wrapping fills every slot on a cyclic wheel, e.g. selection 0 of 12 with 5 rows
			// shows positions 10, 11, 0, 1, 2.
			if (isCyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			TextView item = new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setSingleLine(true);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
			item.setPadding(0, padding, 0, padding);
			if (TEXT_SIZE > 0) {
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
			}
			// Out-of-range slots stay as empty TextViews with no click listener, so the row count
			// stays fixed.
			if (index >= 0 && index < count) {
				final int itemIndex = index;
				if (index == currentItem) {
					// Only the selected row carries the label, e.g. 5 followed by the month label.
					item.setText(label == null ? adapter.getItem(index) : adapter.getItem(index) + label);
					item.setTextColor(Color.BLACK);
					item.setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					item.setText(adapter.getItem(index));
					item.setTextColor(Color.GRAY);
				}
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurrentItem(itemIndex);
					}
				});
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Uses the first row's laid-out height, or 36dp before any row has been measured.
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
			// Returning true on down keeps the following move and up events coming to this view.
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
			// Upward movement gives positive steps, and partial items stay in lastY, e.g. 80px up
			// with 36px rows moves 2 items and leaves 8px. On a cyclic wheel a step can wrap past
			// an end.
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
