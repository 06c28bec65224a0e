/*
 * Serializable holder for one latitude and longitude pair, both stored as doubles.
 */
package com.evvenix.fy_gyob.bean;

import java.io.Serializable;

public class BaiduOptionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public double Lat;
	public double Lng;
}
