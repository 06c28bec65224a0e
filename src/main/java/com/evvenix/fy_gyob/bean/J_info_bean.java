/*
 * Serializable listing record. It carries a title, category, type, description and address, along
 * with unit price and price unit, trade mode, exchange category and an attached file. It also has
 * integer distance and evaluate values, begin and end dates, a version string and an integer
 * updated field.
 */
package com.evvenix.fy_gyob.bean;

import java.io.Serializable;

public class J_info_bean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public String logo;
	public String category;
	public String title;
	public String type;
	public String description;
	public String address;
	public String priceUnit;
	public int distance;
	public String unitPrice;
	public String tradeMode;
	public int evaluate;
	public String file;
	public String endDate;
	public String beginDate;
	public String exchangeCategory;
	public String version;
	public int updated;
}
