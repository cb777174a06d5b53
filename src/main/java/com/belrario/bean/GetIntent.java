/*
 * Stores one static URL string, null until setUrl runs; getInstance's lazy object adds no state,
 * so all callers share the one value.
 */
package com.belrario.bean;

public class GetIntent {
	private static String url;
	
	public static String getUrl() 
	{
		return url;
	}
	public static void setUrl(String url) 
	{
		GetIntent.url = url;
	}
	private static GetIntent instance;
    public static synchronized GetIntent getInstance() 
    {
        if (null == instance) 
        {
        	instance = new GetIntent();
        }
		return instance;
    }
}
