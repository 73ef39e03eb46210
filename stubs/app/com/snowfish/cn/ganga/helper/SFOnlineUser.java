/*
 * Keeps the four strings it is built with and returns each unchanged.
 */
package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the channel SDK's signed-in user.
 */
public class SFOnlineUser {

	private final String channelUserId;
	private final String token;
	private final String channelId;
	private final String productCode;

	public SFOnlineUser(String channelUserId, String token, String channelId, String productCode) {
		this.channelUserId = channelUserId;
		this.token = token;
		this.channelId = channelId;
		this.productCode = productCode;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getToken() {
		return token;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getProductCode() {
		return productCode;
	}
}
