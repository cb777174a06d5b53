/*
 * Small string helpers that treat null and empty alike.
 */
package com.belrario.util;

public class StringUtil {
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	// 为空时返回默认值
	public static String get(String str, String defValue) {
		return isNullOrEmpty(str) ? defValue : str;
	}

	// 最后一个分隔符之后的部分, 如图片名
	public static String getImgName(String url, char separator) {
		// Without the separator, lastIndexOf gives -1 and the whole string is returned; a trailing
		// separator gives an empty name.
		return url.substring(url.lastIndexOf(separator) + 1);
	}
}
