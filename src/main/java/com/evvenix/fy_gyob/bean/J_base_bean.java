/*
 * Response holder like BackBean, except that content is a list of J_bean entries rather than a
 * single one.
 */
package com.evvenix.fy_gyob.bean;

import java.util.List;

public class J_base_bean {
	 public List<J_bean> content;
	 public String error;
	 public int code;

}
