/*
 * Holder whose only field is a single name string.
 */
package com.evvenix.fy_gyob.bean;

public class NickNameBean{
	public String name;
}
