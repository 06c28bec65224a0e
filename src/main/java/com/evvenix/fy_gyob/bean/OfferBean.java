/*
 * Response holder whose content is a plain int rather than an object, alongside error and code.
 */
package com.evvenix.fy_gyob.bean;

public class OfferBean {
	public int code;
	public String error;
	public int content;

}
