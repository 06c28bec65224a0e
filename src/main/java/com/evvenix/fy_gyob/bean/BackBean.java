/*
 * Response holder with an id, a node, a single J_bean as content, an error text and a code.
 */
package com.evvenix.fy_gyob.bean;

public class BackBean {
	public String id;
	public String node;
	public J_bean content;
	public String error;
	public int code;
}
