package com.umeng.common.message;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Stand-in for the push SDK's device info: the app's version from the package manager.
 */
public class UmengMessageDeviceConfig {

	public static String getAppVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
