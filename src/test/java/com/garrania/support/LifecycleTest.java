package com.garrania.support;

import android.view.KeyEvent;

import com.garrania.GameHost;
import com.garrania.plugin.Bridge;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void lifecycleReachesTheSdkAndBackKeysObeyTheirRules() throws Exception {
		ActivityController<GameActivity> controller = GameHost.start();
		GameActivity activity = controller.get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		Bridge.setBackKeyEnable(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(0, ShadowToast.shownToastCount());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		Bridge.setBackKeyEnable(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		ShadowLog.clear();
		controller.pause().stop().restart().resume().pause().stop().destroy();
		StringBuilder sdk = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SFOnlineHelper.TAG)) {
			sdk.append(item.msg).append(' ');
		}
		assertEquals("onPause onStop onResume onPause onStop onDestroy ", sdk.toString());
	}
}
