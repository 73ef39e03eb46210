package com.garrania.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrania.GameHost;
import com.garrania.plugin.Bridge;
import com.selsavan.zj.R;

import host.GameServer;
import host.Start;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void startLogsInAndHandsTheResultToTheScripts() throws Exception {
		GameActivity activity = GameHost.start().get();

		String calls = Start.luaCalls();
		assertTrue(calls, calls.startsWith("_G_LOGIN_SET_RESULT <- {\"feedback\":1000"));
		assertTrue(calls.contains("loadMainFile <- \n"));
		assertEquals("sgqf", Bridge.getSubChannel());
		assertNotNull(Bridge.getIMEI());
		assertEquals(activity.getFilesDir() + "/.update/RES/", Bridge.getWritablePath());
		assertFalse(Bridge.getUmengDeviceId().isEmpty());
		String requests = GameServer.requests.toString();
		assertTrue(requests, requests.matches(".*POST /bi/install [^,]*deviceId=" + Bridge.getHashDeviceId() + ".*"));
		assertTrue(requests.contains("GET /token?openId=" + Bridge.getOpenId() + "&sign="));
		assertNotNull(activity.getFragmentManager().findFragmentByTag(MainBackFragment.TAG));
	}

	@Test
	public void resourceUpdateSwapsTheChangedFilesInAndBootsTheScripts() throws Exception {
		GameActivity activity = GameHost.start().get();
		assertTrue(GameHost.dialogText().contains("更新大小为 0.00 M"));

		Locale.setDefault(Locale.GERMANY);
		GameHost.click(R.id.btn_ok);
		assertTrue(Start.runUntil(() -> Start.luaCalls().contains(GameActivity.LUA_BOOT_FUNC + " <- ")));

		File served = new File(GameServer.DATA, "sanguoUpgrade/cn/res/src/main.lua");
		File data = new File(Config.APP_DATA_PATH, "src/main.lua");
		assertEquals(new String(Files.readAllBytes(served.toPath())), new String(Files.readAllBytes(data.toPath())));
		assertFalse(new File(data.getPath() + "temp").exists());
		assertFalse(GameServer.requests.toString().contains("config.lua"));
		assertEquals(2, activity.getSharedPreferences("app", 0).getInt("resversion", 0));
		assertEquals(2, Bridge.getResVesion());
		assertEquals(null, activity.getFragmentManager().findFragmentByTag(LoadingFragment.TAG));
	}

	@Test
	public void updateSkipsAKeyThatLeavesTheDataFolder() throws Exception {
		GameActivity activity = GameHost.start().get();
		Object fragment = activity.getFragmentManager().findFragmentByTag(LoadingFragment.TAG);
		Field field = LoadingFragment.class.getDeclaredField("m_srvResVersions");
		field.setAccessible(true);
		((ResVersions) field.get(fragment)).getMap().put("../escape.lua", "0");

		GameHost.click(R.id.btn_ok);
		assertTrue(Start.runUntil(() -> Start.luaCalls().contains(GameActivity.LUA_BOOT_FUNC)));
		assertFalse(GameServer.requests.toString().contains("escape"));
		assertFalse(new File(new File(Config.APP_DATA_PATH).getParent(), "escape.lua").exists());
	}

	@Test
	public void withNoEntryForThisTargetTheScriptsBootOnTheResourcesThere() throws Exception {
		Config.VER_TAG = "s2";
		try {
			GameServer.start(App.getMetaStr("SERVER_ROOT_URL"));
			Robolectric.buildActivity(GameActivity.class).setup();
			assertTrue(Start.runUntil(() -> Start.luaCalls().contains(GameActivity.LUA_BOOT_FUNC)));
		} finally {
			Config.VER_TAG = Config.VER_TAG_DEFAULT;
		}
	}

	@Test
	public void newerApkIsDownloadedAndHandedToTheInstaller() throws Exception {
		Context app = App.getContext();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 100;
		GameServer.start(App.getMetaStr("SERVER_ROOT_URL"));
		Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertTrue(Start.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("游戏有重要功能需要更新整包，大小为 0.00 M", GameHost.dialogText());

		GameHost.click(R.id.btn_ok);
		assertTrue(Start.runUntil(activity::isFinishing));
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(new String(Files.readAllBytes(new File(GameServer.DATA, "sanguoUpgrade/cn/apk/game.apk").toPath())),
				new String(Files.readAllBytes(new File(installer.getData().getPath()).toPath())));
		assertTrue(installer.getData().getPath().endsWith("/SanguoQunFang.apk"));
	}

	@Test
	public void withoutNetworkTheUpdateWaitsForRetry() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		GameServer.start(App.getMetaStr("SERVER_ROOT_URL"));
		Robolectric.buildActivity(GameActivity.class).setup();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exitGameBackground));

		shadowOf(cm).setActiveNetworkInfo(connected);
		GameHost.click(R.id.btn_ok);
		assertTrue(Start.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exitGameBackground) != null));
	}
}
