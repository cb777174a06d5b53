/*
 * Callback set for HTTP work; UpdateDialog's size lookup uses only onSuccess and onError.
 */
package com.belrario.interfac;

import java.util.List;
import java.util.Map;

public interface HttpCallbackListener
{
  public void onFinish(List<Map<String, String>> data);

  public void onError(Exception e);

public void onSuccess(String response);
}
