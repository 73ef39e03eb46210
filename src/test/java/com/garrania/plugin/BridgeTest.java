package com.garrania.plugin;

import android.content.Intent;

import com.garrania.GameHost;
import com.garrania.support.GameActivity;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import host.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

	private static final String ORDER = "{\"open_id\":\"o1\",\"zoneid\":\"100001\",\"product_name\":\"%E5%85%83%E5%AE%9D\","
			+ "\"pid\":\"p6\",\"price\":\"6\",\"app_order_id\":\"A42\",\"role_name\":\"r\",\"role_uid\":\"u1\","
			+ "\"role_lv\":\"3\",\"role_gold\":\"0\"}";

	@After
	public void unpaid() {
		SFOnlineHelper.setPaid(false);
	}

	private static String sdkCalls() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SFOnlineHelper.TAG)) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	private static boolean called(String line) throws Exception {
		return Start.runUntil(() -> Start.luaCalls().contains(line));
	}

	@Test
	public void scriptCallsReachTheSdkAndAnswerTheirCallbacks() throws Exception {
		GameActivity activity = GameHost.start().get();
		String login = GameActivity.loginResult;
		assertTrue(login.contains("\"feedback\":1000"));

		Bridge.login("flag", 5);
		assertTrue(called("function 5 <- " + login));
		Bridge.logout(6);
		assertTrue(called("function 6 <- not"));
		SFOnlineHelper.setPaid(true);
		Bridge.purchase(ORDER, 7);
		assertTrue(called("function 7 <- "));
		assertTrue(Start.luaCalls().matches("(?s).*function 7 <- \\{[^\\n]*\"app_order_id\":\"A42\"[^\\n]*\"errorno\":0\\}.*"));
		assertTrue(sdkCalls().contains("pay 600 元宝 x1 A42"));
		Bridge.reportloginGameRole("{\"roleId\":\"u1\",\"roleName\":\"r\",\"roleLevel\":\"3\",\"zoneId\":\"1\",\"zoneName\":\"z\","
				+ "\"reportType\":\"1\",\"roleGold\":\"0\",\"roleCTime\":\"1\",\"roleVipLv\":\"0\",\"isFirstRegist\":\"1\"}");
		Bridge.reportloginGameRole("{\"roleId\":\"u1\",\"roleName\":\"r\",\"roleLevel\":\"4\",\"zoneId\":\"1\",\"zoneName\":\"z\","
				+ "\"reportType\":\"2\",\"roleGold\":\"0\",\"roleCTime\":\"1\",\"roleVipLv\":\"0\",\"isFirstRegist\":\"0\"}");
		String sdk = sdkCalls();
		assertTrue(sdk, sdk.contains("setData createrole {\"roleId\":\"u1\""));
		assertTrue(sdk.contains("setRoleData u1 r 3 1 z\nsetData enterServer "));
		assertTrue(sdk.contains("setData levelup {\"roleId\":\"u1\",\"roleName\":\"r\",\"roleLevel\":\"4\""));
		Bridge.startGame();
		assertTrue(called("_G_LOGIN_CALLBACK <- " + login));
		Bridge.quickStart(9);
		assertTrue(called("function 9 <- \n"));
		Bridge.switchAccount("flag", 10);
		assertTrue(called("function 10 <- {\"feedback\":1000"));
		assertTrue(Bridge.isSdkInit());
		Bridge.openWebWithURL("http://127.0.0.1/bbs");
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1/bbs", web.getDataString());
		assertTrue(Bridge.checkNetwork());
		assertTrue(Bridge.getPhoneState().contains("\"network\":true"));
		assertEquals(101, Bridge.getAPKVersion());
	}

	@Test
	public void tokenServiceRefusalCallsNoScript() throws Exception {
		GameHost.start();
		ShadowLog.clear();
		Bridge.setAccessToken("");
		Bridge.login("flag", 11);
		assertTrue(called("function 11 <- \n"));
		assertFalse(Start.luaCalls().contains("_G_LOGIN_SET_RESULT"));
	}

	@Test
	public void unpaidPurchaseWaitsForPayCallbackAndAMalformedOrderIsAnswered() throws Exception {
		GameHost.start();
		Bridge.purchase(ORDER, 12);
		assertTrue(Start.runUntil(() -> sdkCalls().contains("pay 600")));
		assertFalse(Start.luaCalls().contains("function 12"));

		Bridge.payCallback(-2);
		assertTrue(called("\"errorno\":-2}"));
		ShadowLog.clear();
		Bridge.payCallback(1);
		assertTrue(called("\"errorno\":0}"));
		Bridge.purchase(ORDER.replace("\"price\":\"6\"", "\"price\":\"6.00\""), 13);
		assertTrue(called("function 13 <- \n"));
	}
}
