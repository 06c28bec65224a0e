/*
 * Serializable link record that wraps one CategoryvalueBean value together with its creator,
 * parent and join date.
 */
package com.evvenix.fy_gyob.bean;

import java.io.Serializable;

public class CategroyChildlistBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String creator;
	public String parent;
	public String dateJoined;
	public CategoryvalueBean value;
}
