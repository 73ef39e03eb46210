package com.hireal.utils;

import android.content.Context;

/**
 * Keeps the context for the utilities that are called without one.
 */
public class MoonCommon {

	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}
}
