/*
 * Runs the update download steps on worker threads and delivers every result on the main thread
 * through a Handler bound to the main looper. getSize fetches the package length and reports it in
 * megabytes. downLoadFile streams the package to external storage while moving a ProgressDialog,
 * and stops when the GetDissmiss flag is set. When the download completes without a cancel, it
 * opens the system installer for the saved file.
 */
package com.belrario.Service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.belrario.bean.GetDissmiss;
import com.belrario.interfac.HttpCallbackListener;
import com.belrario.util.StringUtil;
import com.belrario.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级服务: 安装包大小, 下载与安装。回调都在主线程
 */
public class UpdateInfoService {
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateInfoService(Context context) {
		this.context = context;
	}

	/**
	 * 安装包大小(M), 由 onSuccess 返回; 失败时 onError
	 */
	public void getSize(final String path, final HttpCallbackListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
					// Any status but 200 is thrown, so the catch below reports it through onError.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					// Converts bytes to megabytes with two decimals: 62914 bytes gives 62914 /
					// 1048576 ≈ 0.06, reported as "0.06".
					final String size = String.format("%.2f", conn.getContentLength() / 1024f / 1024f);
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(size);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(e);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 下载安装包到SD卡并显示进度; 进度框取消后停止, 下载完成后打开安装
	 */
	public void downLoadFile(final String url, final ProgressDialog progressDialog) {
		// The shared flag is cleared first so that a cancel left over from an earlier download
		// does not stop this one at once.
		GetDissmiss.setIsdissmiss(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The file is named after the URL's last path segment, so a URL ending in
				// /download/update.apk is saved as update.apk at the storage root.
				final File file = new File(Environment.getExternalStorageDirectory(),
						StringUtil.getImgName(url, '/'));
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					progressDialog.setMax(conn.getContentLength());
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int len;
					int count = 0;
					// The flag is checked before every read of up to 4096 bytes, so a cancel ends
					// the loop within one chunk and leaves a partial file.
					while (!GetDissmiss.isIsdissmiss() && (len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						progressDialog.setProgress(count);
					}
					out.close();
					in.close();
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							ToastUtil.showToast(context, "下载失败");
						}
					});
					// Returning here skips the install post below.
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 取消后不再安装
						if (!GetDissmiss.isIsdissmiss()) {
							progressDialog.dismiss();
							install(file);
						}
					}
				});
			}
		}).start();
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the context need not be an Activity, and starting an
		// activity from another kind of context without it throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
