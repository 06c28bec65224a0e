/*
 * Callback contract whose single method receives a ReturnBean result object.
 */
package com.evvenix.fy_gyob.trp;

import com.evvenix.fy_gyob.bean.ReturnBean;

public interface  HttpCallBack {
	
	public void backreturn(ReturnBean resultBean);
}
