/*
 * Callback contract delivering an integer code together with a string.
 */
package com.evvenix.fy_gyob.trp;

public interface RequstCallBack {
	void backstr(int backcode, String backstr);
}
