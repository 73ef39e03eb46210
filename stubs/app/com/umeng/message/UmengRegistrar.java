package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the push SDK's registrar: the id PushAgent.enable() kept, or "" before it.
 */
public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PushAgent.PREFS, 0).getString(PushAgent.REGISTRATION_ID, "");
	}
}
