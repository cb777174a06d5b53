/*
 * Routes the launch once: when the stored "first" value is "0" it stores "1" and opens the guide
 * pages, otherwise it opens the splash screen. It then finishes so that back does not return here.
 */
package com.belrario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrario.util.HomeContrast;

import guide.Guide2Activity;
import guide.GuideActivity;

/**
 * 启动页: 首次启动进入引导页, 之后进入闪屏页
 */
public class StartActivity extends Activity {
	private static final String FIRST = "first";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (HomeContrast.getValue(this, FIRST).equals("0")) {
			HomeContrast.setValue(this, FIRST, "1");
			startActivity(new Intent(this, GuideActivity.class));
		} else {
			startActivity(new Intent(this, Guide2Activity.class));
		}
		finish();
	}
}
