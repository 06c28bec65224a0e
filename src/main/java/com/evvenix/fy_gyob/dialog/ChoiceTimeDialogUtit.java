/*
 * Shows a date-and-time wheel picker in a dialog, seeded from the TextView's current text. On
 * confirm it writes the picked time back into that TextView and passes it to the listener, if one
 * was set beforehand.
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvenix.fy_gyob.trp.OnBackTimeChangeListener;
import com.evvenix.fy_gyob.util.JudgeDate;
import com.evvenix.fygyob.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChoiceTimeDialogUtit {
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private OnBackTimeChangeListener onbacktimechangelistener;
	
	public void choiceTime(final TextView timeview,Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(activity);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		//初始化时间
		String textp = timeview.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// The text is checked against a date-only pattern but parsed with hour and minute, so a
		// value lacking those parts makes parse throw. In that case the Calendar keeps the current
		// time.
		if (JudgeDate.isDate(textp, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(textp));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based and are handed to the wheel unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year,month,day,hour,minute);				
	  MyAlertDialog dialog = new MyAlertDialog(activity).builder()
				.setTitle("选择时间").setView(timepickerview)
				.setNegativeButton("取消", new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
					}
				});
		// The positive button is added after the builder chain. getTime() is read once for the
		// TextView and again for the listener.
		dialog.setPositiveButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeview.setText(wheelMain.getTime());
				if (onbacktimechangelistener!=null) {
					onbacktimechangelistener.OnbackChangeListener(wheelMain.getTime());
				}
				
				
			}
		});
		dialog.show();
		
	}
	public void setOnBackTimeChangeListener(OnBackTimeChangeListener l){
		onbacktimechangelistener = l;
	}

}
