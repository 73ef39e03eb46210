package com.garrania.alarm;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garrania.GameHost;
import com.garrania.support.App;
import com.garrania.support.Config;

import host.GameServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAlarmTest {

	private final Context context = App.getContext();
	private final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

	@Test
	public void alarmsFromTheServerListAreSetAndPostTheirNotifications() throws Exception {
		GameHost.start();
		List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
		assertEquals(2, alarms.size());
		List<String> titles = new ArrayList<String>();
		for (ScheduledAlarm alarm : alarms) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			titles.add(intent.getStringExtra(MyAlarm.TITLE));
			assertEquals(intent.getStringExtra(MyAlarm.ALARM_NAME).equals("world_boss") ? 24 * MyAlarm.HOUR : 0, alarm.interval);
		}
		assertTrue(titles.contains("午间礼包") && titles.contains("世界BOSS"));

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent noon = shadowOf(alarms.get(titles.indexOf("午间礼包")).operation).getSavedIntent();
		new AlarmReceiver().onReceive(context, noon);
		assertEquals(0, shadowOf(nm).size());

		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
		new AlarmReceiver().onReceive(context, noon);
		Notification n = shadowOf(nm).getNotification(30001);
		assertEquals("午间礼包", shadowOf(n).getContentTitle());
		assertEquals("午间体力已送达，快来领取吧", shadowOf(n).getContentText());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("com.garrania.support.GameActivity",
				context.getPackageManager().resolveActivity(open, 0).activityInfo.name);
	}

	@Test
	public void alarmDroppedFromTheListIsCancelled() throws Exception {
		MyAlarm.registerAwakeService(context, "old", "t", "c", 0, 8, 0, false, 30003);
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		JSONObject old = new JSONObject("{\"repeat\":false,\"interval\":0,\"hour\":8,\"minute\":0,\"title\":\"t\","
				+ "\"content\":\"c\",\"alarm_flag\":0,\"notifyType\":30003}");
		context.getSharedPreferences("app", 0).edit().putString(MyAlarm.ALARMLIST_LOCAL, new JSONObject().put("old", old).toString())
				.putString(MyAlarm.ALARM_LIST_URL_NAME, App.getMetaStr("SERVER_ROOT_URL") + "/" + Config.SERVER_VERSION_FILE_BASE_PATH + "alarm.data")
				.putLong(MyAlarm.DELAYTIMENAME, 3).commit();
		GameServer.start(App.getMetaStr("SERVER_ROOT_URL"));

		assertTrue(MyAlarm.registerAwakeService(context));
		List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
		assertEquals(2, alarms.size());
		for (ScheduledAlarm alarm : alarms) {
			assertFalse("old".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra(MyAlarm.ALARM_NAME)));
		}
	}

	@Test
	public void withNoDelaySeedStoredNoListIsFetched() {
		context.getSharedPreferences("app", 0).edit().clear().commit();
		assertTrue(MyAlarm.registerAwakeService(context));
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());
	}

	@Test
	public void alarmTimeIsTheNextTimeTheClockReadsIt() {
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
		int[][] trips = {{hour, minute}, {(hour + 1) % 24, 0}, {(hour + 23) % 24, minute}};
		for (int[] trip : trips) {
			Calendar alarm = MyAlarm.calculateAlarm(trip[0], trip[1]);
			long ahead = alarm.getTimeInMillis() - System.currentTimeMillis();
			assertEquals(trip[0], alarm.get(Calendar.HOUR_OF_DAY));
			assertEquals(trip[1], alarm.get(Calendar.MINUTE));
			assertTrue(ahead > 0 && ahead <= MyAlarm.DAY);
		}
		long sameMinute = MyAlarm.calculateAlarm(hour, minute).getTimeInMillis() - System.currentTimeMillis();
		assertTrue(sameMinute > 23 * MyAlarm.HOUR);
	}

	@Test
	public void isValidRejectsNullAndEmpty() throws Exception {
		assertFalse(MyAlarm.isValid(null));
		assertFalse(MyAlarm.isValid(new JSONObject()));
		assertTrue(MyAlarm.isValid(new JSONObject("{\"a\":1}")));
	}
}
