package com.snowfish.cn.ganga.helper;

/** Stand-in for the channel SDK's login callback. */
public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object extra);
	void onLoginFailed(String errCode, Object extra);
	void onLogout(Object extra);
}
