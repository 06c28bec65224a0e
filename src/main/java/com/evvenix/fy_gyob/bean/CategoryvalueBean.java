/*
 * Serializable category record. It holds the parent, creator and updater, the join date, an
 * integer status, a logo, a sort order and the children, with the children kept as one string.
 */
package com.evvenix.fy_gyob.bean;

import java.io.Serializable;

public class CategoryvalueBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public String parent;
	public String creator;
	public String dateJoined;
	public String updater;
	public int status;
	public String logo;
	public int order;
	public String children;
}
