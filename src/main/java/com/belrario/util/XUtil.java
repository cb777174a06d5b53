/*
 * Copies a URL's body into a file on a worker thread, then reports on the main thread: onSuccess
 * with the file or onError with the failure, always followed by onFinished.
 */
package com.belrario.util;

import android.os.Handler;
import android.os.Looper;

import com.belrario.interfac.MyCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 文件下载
 */
public class XUtil {
	/**
	 * 在后台线程把 url 下载到 path, 然后在主线程回调 onSuccess 或 onError, 最后 onFinished
	 */
	public static void DownLoadFile(final String url, final String path,
			final MyCallBack<File> callback) {
		// The Handler is made per call and bound to the main looper, so the callbacks run there
		// whatever thread calls this.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(path);
				Throwable error = null;
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					// Any failure, such as an unreachable URL or an unwritable path, is kept and
					// reported instead of escaping the thread.
					error = e;
				}
				// An effectively final copy is needed for the inner Runnable to read the error.
				final Throwable ex = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ex == null) {
							callback.onSuccess(file);
						} else {
							callback.onError(ex, false);
						}
						callback.onFinished();
					}
				});
			}
		}).start();
	}
}
