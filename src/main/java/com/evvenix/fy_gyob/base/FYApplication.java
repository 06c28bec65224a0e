/*
 * On creation, stores itself in static fields for app-wide access and initializes DemoHelper. It
 * also keeps a list of activities registered through addactivity so that finishactivity can close
 * them all at once.
 */
package com.evvenix.fy_gyob.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evvenix.fy_gyob.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class FYApplication extends Application {
	public final String PREF_USERNAME = "username";

	/**
	 * 当前用户nickname
	 */
	public static String currentUserNick = "";
	public static Context applicationContext;
	private static FYApplication instance;
	public static UserBean userbean;
	public List<Activity> activityarray=new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		instance = this;

		DemoHelper.getInstance().init(applicationContext);
	}

	public static FYApplication getInstance() {
		return instance;
	}
	
	public void addactivity(Activity activity) {
		activityarray.add(activity);
	}
	/**
	 * Finishes each listed activity that is not already finishing, then empties the list so that
	 * later calls start fresh.
	 */
	public   void finishactivity() {
		for (Activity activity : activityarray) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityarray.clear();
	}

}
