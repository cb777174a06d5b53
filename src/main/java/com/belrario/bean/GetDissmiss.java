/*
 * Holds a static flag, false until set; UpdateDialog sets it true when a download is cancelled,
 * and getInstance's object carries no state of its own.
 */
package com.belrario.bean;

public class GetDissmiss {
	private static boolean isdissmiss ;
	
	
	public static boolean isIsdissmiss() {
		return isdissmiss;
	}


	public static void setIsdissmiss(boolean isdissmiss) 
	{
		GetDissmiss.isdissmiss = isdissmiss;
	}


	private static GetDissmiss instance;
    public static synchronized GetDissmiss getInstance() {
        if (null == instance) {
        	instance = new GetDissmiss();
        }
		return instance;
    }
}
