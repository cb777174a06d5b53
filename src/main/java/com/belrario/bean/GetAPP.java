/*
 * Holds one process-wide boolean, false until set; the lazily made instance carries no state,
 * since the flag and its accessors are static.
 */
package com.belrario.bean;

public class GetAPP {
	public static boolean getApp = false;
	
	public static boolean isGetApp() {
		return getApp;
	}
	public static void setGetApp(boolean getApp) {
		GetAPP.getApp = getApp;
	}
	private static GetAPP instance;
    public static synchronized GetAPP getInstance() {
        if (null == instance) {
        	instance = new GetAPP();
        }
		return instance;
    }
}
