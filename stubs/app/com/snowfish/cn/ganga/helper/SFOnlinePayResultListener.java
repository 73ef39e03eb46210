package com.snowfish.cn.ganga.helper;

/** Stand-in for the channel SDK's pay callback. */
public interface SFOnlinePayResultListener {
	void onSuccess(String msg);
	void onFailed(String msg);
	void onOderNo(String orderNo);
}
