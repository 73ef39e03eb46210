/*
 * Plugin is the contract each SDK plugin meets: hooks that mirror Activity lifecycle events, init
 * and login that report back through the listener types, configuration and payment results, and
 * two ways to call into Lua.
 */
package com.garrania.plugin;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

public interface Plugin extends MarketPlugin {

	void setCocosCtx(Cocos2dxActivity activity);
	void init(PluginInitComplete onComplete , Activity activity);
	void preLogin(Activity activity, String deviceId, LoginListener listener);
	void login(Activity activity, String deviceId, LoginListener listener);
	void pause();
	void resume();
	void stop();
	void restart();
	void activityResult(int requestCode, int resultCode, Intent data);
	void newIntent(Intent intent);
	void setup(String cfg);
	void payCallback(int result);
	void destroy();
	void reportloginGameRole(String strRole);
	/**
	 * The int form addresses a Lua function handle, while the String form names a global Lua
	 * function.
	 */
	void luaCallback(int callback,String result);
	void luaCallback(String funName, String result);
	
	public interface LoginListener {
		void afterLogin(String channelSuccessLoginInfo);
	}
	
	public interface PluginInitComplete{
		public void initComplete(boolean success);
	}

	}
