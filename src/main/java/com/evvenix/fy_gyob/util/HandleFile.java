/*
 * Treats null, empty and whitespace-only strings as empty.
 */
package com.evvenix.fy_gyob.util;

public class HandleFile {

	public static boolean isEmpty(String value) {
		if (value == null || value.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}
}
