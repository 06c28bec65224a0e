/*
 * Sets up date wheels, and optional time wheels, found in the given view, and reads the choice
 * back as text. initDateTimePicker must run before getTime: it looks up the wheels, gives each a
 * numeric range, and links the year and month wheels to the day wheel so its range fits the chosen
 * month. Each wheel stores a zero-based position, which getTime turns back into a value by adding
 * the range start.
 */
package com.evvenix.fy_gyob.dialog;

import android.view.View;

import com.evvenix.fy_gyob.trp.OnWheelChangedListener;
import com.evvenix.fygyob.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/*
 * 时间选择：年、月、日、时、分五个滚轮（不选时间时只有年月日）
 */
public class WheelMain {
	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	/**
	 * Must be set before initDateTimePicker. Left at 0, the text size is 0 and the wheels use
	 * their default size.
	 */
	public int screenheight;
	private boolean hasSelectTime;
	/**
	 * Inclusive bounds of the year wheel. They take effect only for adapters built after they are
	 * set.
	 */
	private int START_YEAR = 1990, END_YEAR = 2100;

	public WheelMain(View view) {
		this(view, true);
	}

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	public void setSTART_YEAR(int START_YEAR) {
		this.START_YEAR = START_YEAR;
	}

	public void setEND_YEAR(int END_YEAR) {
		this.END_YEAR = END_YEAR;
	}

	/* month从0开始 */
	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/**
	 * month, day, h and m are turned into wheel positions: month 0..11 is used directly, day
	 * becomes day-1. The text size is 3% of screen height in whole hundreds, e.g. screenheight
	 * 1920 gives 19*3 = 57px.
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		// 按屏幕高度定字号
		int textSize = (screenheight / 100) * 3;

		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.TEXT_SIZE = textSize;
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		// The position is the year minus START_YEAR, e.g. 2015 with 1990 gives 25. Years outside
		// the range clamp, because the year wheel is not cyclic.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.TEXT_SIZE = textSize;
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.TEXT_SIZE = textSize;
		// The day range is sized from the year and month wheels set just above, so this order
		// matters.
		wv_day.setAdapter(new NumericWheelAdapter(1, getdays()));
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		// 年、月改变时，日的天数跟着变
		OnWheelChangedListener dayslistener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Rebuilds the day range for the new month and pulls the day back to the last
				// valid one, e.g. day position 30 in a 30-day month becomes 29.
				int days = getdays();
				int current = wv_day.getCurrentItem();
				wv_day.setAdapter(new NumericWheelAdapter(1, days));
				if (current > days - 1) {
					wv_day.setCurrentItem(days - 1);
				}
			}
		};
		wv_year.addChangingListener(dayslistener);
		wv_month.addChangingListener(dayslistener);

		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
		if (hasSelectTime) {
			wv_hours.TEXT_SIZE = textSize;
			wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
			wv_hours.setCyclic(true);
			wv_hours.setLabel("时");
			wv_hours.setCurrentItem(h);

			wv_mins.TEXT_SIZE = textSize;
			wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
			wv_mins.setCyclic(true);
			wv_mins.setLabel("分");
			wv_mins.setCurrentItem(m);
		} else {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}
	}

	/* 当前选中年月的天数 */
	private int getdays() {
		// The month position maps straight to Calendar's zero-based month, so position 1 in a leap
		// year gives 29 days.
		Calendar calendar = new GregorianCalendar(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/* yyyy-MM-dd HH:mm，不选时间时yyyy-MM-dd */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		// Adds one to month and day positions, e.g. positions 0 and 4 give -01-05.
		sb.append(wv_year.getCurrentItem() + START_YEAR).append("-")
				.append(twodigit(wv_month.getCurrentItem() + 1)).append("-")
				.append(twodigit(wv_day.getCurrentItem() + 1));
		if (hasSelectTime) {
			sb.append(" ").append(twodigit(wv_hours.getCurrentItem())).append(":")
					.append(twodigit(wv_mins.getCurrentItem()));
		}
		return sb.toString();
	}

	private String twodigit(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/* 从min到max的数字 */
	private static class NumericWheelAdapter implements WheelAdapter {
		private int min;
		private int max;

		public NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			// Both ends are inclusive, e.g. 1..12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.valueOf(min + index);
		}

		@Override
		public int getMaximumLength() {
			return Math.max(String.valueOf(min).length(), String.valueOf(max).length());
		}
	}
}
