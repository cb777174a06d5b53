/*
 * Routes debug text to Log.i under three fixed tags; setting the static on flag to false silences
 * every call.
 */
package com.belrario.util;

import android.util.Log;

public class LogInfo 
{
	public static boolean on=true;
	//调试log
	public static void log(String info)
	{
		if(on)
		{
			Log.i("TAG", info);
		}
	}
	//单个调试Activity
	public static void logclass(String info) 
	{
		if(on)
		{
			Log.i("BaseActivity", info);
		}
	}
	// Volley 框架的Log
	public static void VolleyPatterns(String info) {
		if (on) 
		{
			Log.i("VolleyPatterns", info);
		}
	}
	
}
