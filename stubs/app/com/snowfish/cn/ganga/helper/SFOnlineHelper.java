package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the channel SDK (sign-in and billing); no channel server is reached. Init answers
 * success, login answers the login listener with a guest user, exit offers no exit dialog, and pay
 * answers unpaid unless a test's own call to setPaid(true) says otherwise. Every call is logged
 * under TAG.
 */
public class SFOnlineHelper {

	public static final String TAG = "SFOnlineHelper";
	/** The channel id of the guest users this stand-in signs in. */
	public static final String CHANNEL_ID = "guest";

	private static SFOnlineLoginListener loginListener;
	private static boolean paid = false;

	/** Only a test may call this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		Log.i(TAG, "onCreate");
		listener.onResponse("success", "");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, String customParams) {
		Log.i(TAG, "login " + customParams);
		loginListener.onLoginSuccess(new SFOnlineUser("guest-" + UUID.randomUUID(),
				UUID.randomUUID().toString(), CHANNEL_ID, "guest-product"), customParams);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		Log.i(TAG, "exit");
		listener.onNoExiterProvide();
	}

	public static void pay(Context context, int unitPrice, String itemName, int count,
			String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
		Log.i(TAG, "pay " + unitPrice + " " + itemName + " x" + count + " " + callBackInfo);
		if (paid) {
			listener.onSuccess(callBackInfo);
		} else {
			listener.onFailed("unpaid");
		}
	}

	public static void setData(Activity activity, String key, String value) {
		Log.i(TAG, "setData " + key + " " + value);
	}

	public static void setRoleData(Activity activity, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName) {
		Log.i(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}
}
