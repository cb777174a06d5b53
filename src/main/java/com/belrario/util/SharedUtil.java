/*
 * Stores and reads single string values in a private preferences file named by the caller.
 */
package com.belrario.util;

import android.content.Context;

/**
 * SharedPreferences 存取
 */
public class SharedUtil {
	public static void saveData(Context context, String fileName, String key, String value) {
		// commit() writes synchronously on the calling thread.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getData(Context context, String fileName, String key, String defValue) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
