/*
 * Thin wrapper over the private "Userinfos" preferences file. Each setter writes one key and
 * commits synchronously, and each getter returns a fixed default for a missing key.
 */
package com.solmelix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Sharedpreference {

	private SharedPreferences SP;
	private Context context;
	public static Sharedpreference shareinfo=null;


	/**
	 * Not a singleton: every call builds a new instance and overwrites shareinfo.
	 */
	public static Sharedpreference getinitstance(Context context){
		shareinfo=new Sharedpreference(context);
		return shareinfo;
	}




	public Sharedpreference(Context context) {
		this.context=context;
		SP =context.getSharedPreferences("Userinfos",  Context.MODE_PRIVATE);
	}


	public void setint(String row,int tag){
		SharedPreferences.Editor Ed =SP.edit();
		Ed.putInt(row, tag);
		Ed.commit();
	}
	/**
	 * A missing key reads as 0, so a stored 0 and an unset key look the same.
	 */
	public int getint(String row){
		return SP.getInt(row, 0);
	}


	public void setstring(String row,String mobile){
		SharedPreferences.Editor Ed =SP.edit();
		Ed.putString(row, mobile);
		Ed.commit();
	}
	public String getstring(String row){
		return SP.getString(row, "");
	}

	public void setboolean(String row,boolean flag){
		SharedPreferences.Editor Ed =SP.edit();
		Ed.putBoolean(row, flag);
		Ed.commit();
	}

	/**
	 * A missing key reads as true; getBoolean behaves the same way.
	 */
	public boolean getSound(String row){
		return SP.getBoolean(row, true);
	}

	public void insertNotifal(boolean flag) {

		// Writes to a separate "Usercardinfos" file, so getSound or getBoolean on "MarkNotifal"
		// never see this value.
		SharedPreferences settings = context.
				getSharedPreferences("Usercardinfos", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("MarkNotifal", flag);
		editor.commit();
	}
	/***********************************
	 *
	 * @return the boolean
	 ***********************************/
	public boolean getBoolean(String row) {
		return SP.getBoolean(row,true);
	}


}
