/*
 * Saves and reads string flags under a caller-given key in the SharedUtil store named "loadApp",
 * which both methods name separately and must keep equal.
 */
package com.belrario.util;

import android.content.Context;

/**
 *	首页生命周期对比
 */
public class HomeContrast 
{
	// 存储值
	public static void setValue(Context context,String homecontrast,String flag)
	{
		String FileName = "loadApp";
		SharedUtil.saveData(context, FileName, homecontrast, flag);
		
	}
	
	// 获取值，默认 "0"
		
	public static String getValue(Context context,String homecontrast)
	{
		String FileName = "loadApp";
		return SharedUtil.getData(context, FileName, homecontrast, "0");
	}

}
