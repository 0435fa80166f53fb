/*
 * Holds the local home and update URLs and reads this package's own version code and name, falling
 * back to -1 or "" if the lookup fails.
 */
package com.soldalin.tuideli;

import android.content.Context;
import android.content.pm.PackageManager;

/** 应用设置：主页与更新文件都指向本机 */
public class Config {
	public static final String HOME_URL = "http://localhost:8000/index.html";
	/**
	 * Left non-final; the test points it at a server on a random port.
	 */
	public static String UPDATE_URL = "http://localhost:8000/update.json";

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
