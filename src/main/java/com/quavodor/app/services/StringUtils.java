/*
 * Null-tolerant string helpers. stripFormatting turns "(12) 34-56" into "123456".
 */
package com.quavodor.app.services;

public class StringUtils {

	public static boolean isNotBlank(String s) {
		return (null != s && 0 != s.trim().length());
	}

	public static String stripFormatting(String phone) {
		return null != phone ? phone.replaceAll("-|\\(|\\)|\\s+", "") : null;
	}

}
