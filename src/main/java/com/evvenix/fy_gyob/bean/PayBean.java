/*
 * Serializable payment values: the amount defaults to the string "0" and both type codes default
 * to zero until they are assigned.
 */
package com.evvenix.fy_gyob.bean;

import java.io.Serializable;

/**
 * 用来接收请求付币信息传值
 * */
public class PayBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String payvalue = "0";
	public int paytype = 0;
	public int monyetype = 0;

}
