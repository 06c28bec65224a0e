/*
 * Response holder with the same shape as BackBean, except that content is a raw string instead of
 * a J_bean.
 */
package com.evvenix.fy_gyob.bean;

public class ReturnBean {
	public String id;
	public String node;
	public String content;
	public String error;
	public int code;
}
