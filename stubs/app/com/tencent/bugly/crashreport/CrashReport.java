package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-report SDK, whose real one reports to its own server: init is logged and
 * nothing is sent.
 */
public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.i("CrashReport", "initCrashReport debug=" + isDebug);
	}
}
