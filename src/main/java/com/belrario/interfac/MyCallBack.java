/*
 * Every method is empty, so a caller overrides only the results it wants.
 */
package com.belrario.interfac;

/**
 * 下载回调: onSuccess 或 onError, 之后 onFinished, 都在主线程
 */
public class MyCallBack<ResultType> {
	public void onSuccess(ResultType result) {
	}

	public void onError(Throwable ex, boolean isOnCallback) {
	}

	public void onFinished() {
	}
}
