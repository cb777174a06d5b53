/*
 * Holds server endpoint strings and local picture paths. huiyuanLogin is joined with head once
 * when the class loads, while update() joins at each call, so changing head later affects only
 * update().
 */
package com.belrario.util;

import android.content.Context;
import android.os.Environment;

/**
 * 所有JSON接口地址
 */
public class JsonUrl {
	public static String head = "https://sys.server.example/";
	/**
	 * 报名登录接口
	 */
	public static String huiyuanLogin = head + "appmember.php/Home/Login/login.html";

	public static String yingdaoyeUrl = "https://sys.server.example/loading/loading.jpg";
	
	public static String update() {
		return head+"appmember.php/Home/login/androidupdateApp.html";
	}

	/**
	 * 本地图片目录
	 */
	public static String LocalImgUrl(Context context) {
		ImageUtils.isDirExist(context);
		return "hihuiyuan/";
	}

	public static String localPic() {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/DCIM/";
	}

	

}
