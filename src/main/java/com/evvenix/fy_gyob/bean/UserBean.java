/*
 * User profile with mutual, active, need and provide counters; its user field is another UserBean,
 * so one object can wrap a nested user record.
 */
package com.evvenix.fy_gyob.bean;

public class UserBean {
	public String code;
	public int id;
	public String name;
	public String birthday;
	public String logo;
	public int sex;
	public int score;
	
	public int grade;
	public int mutual;
	public int active;
	public int need;
	public int provide;
	public UserBean user;

}
