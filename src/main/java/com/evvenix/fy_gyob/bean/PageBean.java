/*
 * Page entry record in which every field is kept as a string, including id, order and status.
 */
package com.evvenix.fy_gyob.bean;

public class PageBean{
	public String id;
	public String name;
	public String url;
	public String picture;
	public String order;
	public String creator;
	public String status;
	public String dateJoined;
	public String updater;
	public String dateUpdate;
}
