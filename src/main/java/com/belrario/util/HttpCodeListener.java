/*
 * Receives CheckWeb's status code, or the text "error" when the request throws.
 */
package com.belrario.util;

public interface HttpCodeListener {

	public void onFinish(int responseCode);
	
	public void onError(String e);
}
