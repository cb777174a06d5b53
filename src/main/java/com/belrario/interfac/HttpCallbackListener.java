package com.belrario.interfac;

import java.util.List;
import java.util.Map;

public abstract interface HttpCallbackListener
{
  public abstract void onFinish(List<Map<String, String>> paramList);

  public abstract void onError(Exception paramException);

public abstract void onSuccess(String reaponae);
}
