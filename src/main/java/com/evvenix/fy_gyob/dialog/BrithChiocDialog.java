/*
 * Shows a year-month-day wheel in a dialog and writes the picked date back into a caller's
 * TextView. choiceTime inflates the timepicker layout and limits the wheel to the years 1970
 * through 2015. It seeds the wheel from the view's current text when that text passes the
 * yyyy-MM-dd check, and from the current date otherwise. The dialog shows only after both buttons
 * are attached.
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvenix.fy_gyob.util.JudgeDate;
import com.evvenix.fygyob.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BrithChiocDialog {
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public void choiceTime(final TextView timeview,Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(activity);
		final WheelMain wheelMain = new WheelMain(timepickerview,false);
		wheelMain.setSTART_YEAR(1970);
		wheelMain.setEND_YEAR(2015);
		// The wheel receives the screen height before initDateTimePicker is called.
		wheelMain.screenheight = screenInfo.getHeight();
		//初始化时间
		String textp = timeview.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// Text that fails the date check, such as an empty view, leaves calendar at the current
		// date and time, so the wheel opens on today.
		if (JudgeDate.isDate(textp, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(textp));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so the text 2000-03-15 passes year 2000, month 2 and day
		// 15 to the wheel.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year,month,day);					
	  MyAlertDialog dialog = new MyAlertDialog(activity).builder()
				.setTitle("选择时间").setView(timepickerview)
				.setNegativeButton("取消", new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view is written only on confirm, using whatever text the wheel's getTime
				// returns.
				timeview.setText(wheelMain.getTime());				
			}
		});
		dialog.show();
		
	}

}
