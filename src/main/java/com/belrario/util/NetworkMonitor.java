/*
 * Reports whether the device has a connected active network.
 */
package com.belrario.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//权限 <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
public class NetworkMonitor {
	// 是否有网络连接
	public static boolean isMonitor(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
