package com.garrania.plugin;

/**
 * The store-facing calls that Bridge forwards to the plugin. A callback is an integer handle to a
 * script function.
 */
public interface MarketPlugin {

	void openBBS(String userinfo);
	void antiAddictionQuery(String basic, String timestampStr, int callback);
	void quickStart(int callback);
	void switchAccount(String flag, int callback);
	void login(String flag, int callback);
	void realNameRegister(String param);
	void logout(int callback);
	void purchase(String info, int callback);
	void addEvent(String key, String value);
	void genCheckPayParam(String param, int callback);
	void onLoginSuccessed(String info);
}
