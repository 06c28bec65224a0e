/*
 * Serializable minimal user reference that holds only an id, name and logo.
 */
package com.evvenix.fy_gyob.bean;

import java.io.Serializable;

public class Xuser_Bean implements Serializable {
	public int id;
	public String name;
	public String logo;

}
