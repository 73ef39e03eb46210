/*
 * PluginCocosAware is an abstract base for plugins. It supplies logging defaults for optional
 * hooks and records pending orders in SharedPreferences kept separately for each plugin name. It
 * also runs HTTP GET requests on a background thread and delivers results to Lua on the Cocos GL
 * thread. Subclasses must assign applicationCtx before using the order or HTTP helpers, which
 * dereference it. They must also call setCocosCtx before luaCallback, which posts through
 * cocosCtx.
 */
package com.garrania.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;
import android.util.Log;

import com.hireal.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class PluginCocosAware implements Plugin {

	protected String name; // Plugin name
	protected Activity mainActivity;
	protected Cocos2dxActivity cocosCtx;
	protected Context applicationCtx;

	/**
	 * The prefs file name is this prefix plus the plugin name, for example "ORDERS_" + name, so
	 * each plugin keeps its own order list.
	 */
	public static final String PREFIX_ORDER_PREFS = "ORDERS_";

	/**
	 * Stored as the value for each order id; getPendingOid matches only entries holding exactly
	 * this value.
	 */
	public static final String ORDER_STATUS_PENDING = "pending";
	protected static final String SALT = "YOUR_SALT_HERE";// 加密盐

	public PluginCocosAware(String name) {
		this.name = name;
	}

	@Override
	public void openBBS(String userinfo) {
		Log.e(name, "Not implemented in this plugin");
	}

	@Override
	public void resume() {
		Log.d(name, "resume not implemented in this plugin");
	}

	@Override
	public void pause() {
		Log.d(name, "pause not implemented in this plugin");
	}

	@Override
	public void setCocosCtx(Cocos2dxActivity activity) {
		cocosCtx = activity;
		// The Cocos activity takes the place of any Activity reference held before.
		mainActivity = null;
	}

	/**
	 * Returns null for null or empty input, and also for malformed JSON, where the exception is
	 * printed and swallowed. Callers must check for null.
	 */
	protected JSONObject toJson(String params) {

		JSONObject json = null;

		if (!TextUtils.isEmpty(params)) {

			try {

				json = new JSONObject(params);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return json;

	}

	protected void pushPendingOrder(String oid) {

		SharedPreferences pref = applicationCtx.getSharedPreferences(
				PREFIX_ORDER_PREFS + name, Context.MODE_PRIVATE);

		// commit writes synchronously. Pushing the same oid again simply overwrites its entry.
		pref.edit().putString(oid, ORDER_STATUS_PENDING).commit();

	}

	protected void completePendingOrder(String oid) {

		SharedPreferences pref = applicationCtx.getSharedPreferences(
				PREFIX_ORDER_PREFS + name, Context.MODE_PRIVATE);

		// Removing an oid that is not stored leaves the prefs unchanged.
		pref.edit().remove(oid).commit();
	}

	/**
	 * Returns the first pending oid in the map's iteration order, so with several pending orders
	 * the choice is not fixed. Returns null when none are pending.
	 */
	protected String getPendingOid() {

		SharedPreferences pref = applicationCtx.getSharedPreferences(
				PREFIX_ORDER_PREFS + name, Context.MODE_PRIVATE);

		String pendingOid = null;

		for (String oid : pref.getAll().keySet()) {

			if (ORDER_STATUS_PENDING.equals(pref.getAll().get(oid))) {
				pendingOid = oid;
				break;
			}

		}

		return pendingOid;
	}

	@Override
	public void antiAddictionQuery(String basic, String timestampStr, int callback) {
		Log.e(name, "Not implemented in this plugin");
	}

	@Override
	public void quickStart(int callback) {
		Log.e(name, "Not implemented in this plugin");
		// The Lua caller still gets a reply, carrying an empty result.
		luaCallback(callback, "");
	}



	/**
	 * Returns at once. The request runs on a new thread, and onComplete is invoked on that worker
	 * thread. It receives the body for status 200, "" for any other status, and "fail" on
	 * IOException.
	 */
	protected void httpSyncGet(final String uri,
			final OnHttpComplete onComplete) {

		new Thread(){

			@Override
			public void run(){
				AndroidHttpClient httpClient = AndroidHttpClient.newInstance(
						name, applicationCtx);
				HttpParams httpParam = new BasicHttpParams();
				// Sets only the connect timeout, 30 * 1000 = 30000 ms.
				HttpConnectionParams.setConnectionTimeout(httpParam, 30 * 1000);

				HttpResponse httpResp = null;
				HttpGet httpGet = new HttpGet(uri);
				httpGet.setParams(httpParam);

				String json = "";
				try {
					httpResp = httpClient.execute(httpGet);
					if (httpResp.getStatusLine().getStatusCode() == 200) {
						InputStream in = httpResp.getEntity().getContent();
						json = readFromInput(in);
					}
					// Releases the entity whether or not the status was 200.
					httpResp.getEntity().consumeContent();

				} catch (IOException e) {
					e.printStackTrace();
					json = "fail";
				} finally {
					// Closing in finally releases the client even when execute throws.
					httpClient.close();
				}

				onComplete.onComplete(json);
				Util.logI("httpSyncGet", "httpSyncGet res=" + json);
			}
		}.start();

	}

	/**
	 * readLine drops line terminators, so "a\nb" comes back as "ab". Decoding uses the platform
	 * default charset.
	 */
	protected String readFromInput(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in));
		StringBuilder total = new StringBuilder();
		String line;
		while ((line = r.readLine()) != null) {
			total.append(line);
		}
		return total.toString();
	}



	public interface OnHttpComplete {

		abstract public void onComplete(String json);

	}

	@Override
	public void luaCallback(final int callback, final String result) {

		// A handle of 0 means no Lua function was given, so nothing is scheduled.
		if(callback==0){
			return;
		}

		// The Lua call is posted to the GL thread, so this method can be called from any thread,
		// such as the httpSyncGet worker.
		cocosCtx.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,
						result);
				// The handle is released after one call, so each handle serves a single callback.
				Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
			}
		});

	}

	@Override
	public void luaCallback(final String globalFunc, final String result) {

		// Calls a global function by name, so there is no handle to release and no zero check.
		cocosCtx.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(globalFunc,
						result);
			}
		});

	}

}
