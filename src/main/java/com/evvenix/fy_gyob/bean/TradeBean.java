/*
 * Serializable trade record with an id and join date, plus integer updater and status.
 */
package com.evvenix.fy_gyob.bean;

import java.io.Serializable;

public class TradeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String dateJoined;
	public int updater;
	public int status;

}
