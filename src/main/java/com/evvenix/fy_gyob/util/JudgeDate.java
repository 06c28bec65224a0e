/*
 * Reports whether a string parses as a date in the given SimpleDateFormat pattern. Leniency is
 * turned off, so an out-of-range day or month makes the check fail instead of rolling over into
 * the next month.
 */
package com.evvenix.fy_gyob.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/* 判断字符串是否是该格式的日期 */
	public static boolean isDate(String str, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setLenient(false);
		try {
			dateFormat.parse(str);
		} catch (ParseException e) {
			return false;
		}
		return true;
	}
}
