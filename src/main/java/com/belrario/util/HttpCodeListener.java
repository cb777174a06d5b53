package com.belrario.util;

public abstract interface HttpCodeListener {

	public abstract void onFinish(int responseCode);
	
	public abstract void onError(String e);
}
