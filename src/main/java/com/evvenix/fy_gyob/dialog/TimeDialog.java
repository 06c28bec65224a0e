/*
 * Shows a dialog with two wheels, both listing the entries of TimeData.TIMEGROUP, so the user can
 * pick a start and an end entry. Each wheel's change listener copies its newly selected entry into
 * curr_l or curr_r. Pressing the positive button writes "start-end" into the TextView passed in.
 * The negative button's own handler does nothing.
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.fy_gyob.adpter.AbstractWheelTextAdapter;
import com.evvenix.fy_gyob.util.TimeData;
import com.evvenix.fygyob.R;

public class TimeDialog {

	/**
	 * These are reassigned on each choiceTime call and read by the listeners created in that call.
	 */
	private MyWheelView start, end;

	private String curr_l, curr_r;

	public void choiceTime(final TextView timeviews, Activity activity) {
		View timeView = LayoutInflater.from(activity).inflate(R.layout.time_item, null);
		start = (MyWheelView)timeView.findViewById(R.id.start);
		end = (MyWheelView)timeView.findViewById(R.id.end);
		start.setVisibleItems(8); // Number of visible items
		start.setViewAdapter(new StartTimeAdapter(activity));

		end.setVisibleItems(8); // Number of visible items
		end.setViewAdapter(new StartTimeAdapter(activity));
		// Seeds both values from the wheels' current positions, so confirming without turning
		// either wheel still yields a complete range.
		curr_l = TimeData.TIMEGROUP[start.getCurrentItem()];
		curr_r = TimeData.TIMEGROUP[end.getCurrentItem()];
		start.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(MyWheelView wheel, int oldValue,
							int newValue) {
						curr_l = TimeData.TIMEGROUP[newValue] + "";

					}
				});

		end.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(MyWheelView wheel, int oldValue,
							int newValue) {
						curr_r = TimeData.TIMEGROUP[newValue]+"";
					}
				});
		MyTimeAlertDialog dialog = new MyTimeAlertDialog(activity).builder()
				.setTitle("选择时间").setView(timeView)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with the start wheel on index 0 and the end wheel on index 2, the
				// text becomes TIMEGROUP[0] + "-" + TIMEGROUP[2].
				timeviews.setText(curr_l+"-"+curr_r);
			}
		});
		dialog.show();
	}

	
	/**
	 * Serves both wheels, so start and end offer the same entries.
	 */
	class StartTimeAdapter  extends AbstractWheelTextAdapter {
		 private String[] timeGroups = TimeData.TIMEGROUP;

		protected StartTimeAdapter(Activity context) {
			// Each row inflates time_item_dialog, and its text goes into the view whose id is
			// R.id.time.
			super(context, R.layout.time_item_dialog, 0);
			
			 setItemTextResource(R.id.time);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			return view;
		}

		@Override
		public int getItemsCount() {
			// The count matches the array length, so every index a wheel reports is valid for the
			// TIMEGROUP lookups in choiceTime.
			return timeGroups.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return timeGroups[index];
		}

	}
}
