/*
 * Callback contract whose single method is handed a time value as a String.
 */
package com.evvenix.fy_gyob.trp;

public interface OnBackTimeChangeListener {

	void OnbackChangeListener(String time);
}
