/*
 * Fetches a URL's HTTP status code on a new thread per call and reports it to a HttpCodeListener.
 */
package com.belrario.util;

import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

//权限 <uses-permission android:name="android.permission.INTERNET"></uses-permission>
public class CheckWeb
{
	public static int responseCode = -1;
	public static int i = 0;
	public static void checkWebViewUrl(WebView webview, final String url,
			final HttpCodeListener listener)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					URL u = new URL(url);
					HttpURLConnection urlcon = (HttpURLConnection) u.openConnection();
					int code = urlcon.getResponseCode();
					urlcon.disconnect();
					// responseCode stays -1 until a first success, then holds the latest code;
					// both listener methods run on the worker thread, not the caller's.
					responseCode = code;
					listener.onFinish(code);
				} catch (IOException e)
				{
					listener.onError("error");
				}
				
				
			}
		}).start();
		
	}
}
