/*
 * Shows a full-screen WebView with JavaScript on. It opens the stored push address when one is set
 * and the member login page otherwise. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, loads the "message" URL of each ACTION_INTENT_RECEIVER broadcast into the same view
 * while the screen lives. onCreate also starts an update check on a worker thread, which opens
 * UpdateDialog on the main thread when the server reports a higher version code.
 */
package com.belrario;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.bean.GetIntent;
import com.belrario.ui.UpdateDialog;
import com.belrario.util.JsonUrl;
import com.belrario.util.LogInfo;
import com.belrario.util.StringUtil;

import java.net.URL;
import java.util.Scanner;

/**
 * 主页面: 会员页或推送的页面
 */
public class MainActivity extends Activity {
	public static final String ACTION_INTENT_RECEIVER = "com.belrario.ACTION_INTENT_RECEIVER";
	private WebView webView;
	// 推送消息: 打开 "message" 的地址
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			webView.loadUrl(intent.getStringExtra("message"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(StringUtil.get(GetIntent.getUrl(), JsonUrl.huiyuanLogin));
		registerReceiver(receiver, new IntentFilter(ACTION_INTENT_RECEIVER));
		checkUpdate();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 检查更新: 服务器的版本号高于本应用时显示升级框
	 */
	private void checkUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The "\\A" delimiter matches only at the start of input, so next() returns
					// the whole body as one token; an empty body throws and ends in the catch
					// below.
					Scanner scanner = new Scanner(new URL(JsonUrl.update()).openStream(), "UTF-8");
					final JSONObject obj = JSON.parseObject(scanner.useDelimiter("\\A").next());
					scanner.close();
					int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					// For example, a code of "2" against an installed code of 1 opens the dialog,
					// while equal or lower codes do nothing.
					if (obj.getIntValue("code") > versionCode) {
						// Dialogs must be created on the main thread, so building one is posted
						// there from this worker thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new UpdateDialog(MainActivity.this, obj.getString("title"),
										obj.getString("content"), obj.getString("path"), obj.getString("code"));
							}
						});
					}
				} catch (Exception e) {
					// Network and parse failures are only logged, and no dialog appears.
					LogInfo.log("update:" + e);
				}
			}
		}).start();
	}
}
