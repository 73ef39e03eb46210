package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the push SDK; there is no push server. enable() registers on the device, keeping a
 * new registration id in SharedPreferences, and calls back with it.
 */
public class PushAgent {

	static final String PREFS = "push_agent";
	static final String REGISTRATION_ID = "registration_id";

	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public void onAppStart() {
		Log.i("PushAgent", "onAppStart");
	}

	public boolean isEnabled() {
		return isRegistered();
	}

	public boolean isRegistered() {
		return getRegistrationId().length() > 0;
	}

	public String getRegistrationId() {
		return UmengRegistrar.getRegistrationId(context);
	}

	public void enable(IUmengRegisterCallback callback) {
		String id = UUID.randomUUID().toString().replace("-", "");
		context.getSharedPreferences(PREFS, 0).edit().putString(REGISTRATION_ID, id).commit();
		callback.onRegistered(id);
	}
}
