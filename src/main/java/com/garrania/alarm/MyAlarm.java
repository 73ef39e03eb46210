/*
 * Schedules wake-up alarms from a JSON list fetched over HTTP and keeps AlarmManager in step with
 * it. registerAwakeService(Context) reads the list URL and delay seed from SharedPreferences and
 * downloads the list. It arms each entry as a one-shot or repeating RTC_WAKEUP broadcast to
 * AlarmReceiver, cancels entries saved last time that are now absent, and saves the new list. The
 * static fields are shared between calls, so that method locks on the class.
 */
package com.garrania.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hireal.utils.HttpUtil;
import com.hireal.utils.Util;
import com.garrania.support.Config;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAlarm {

	public static final String REPEAT = "repeat";
	public static final String INTERVAL = "interval";
	public static final String TRIP_HOUR = "hour";
	public static final String TRIP_MIN = "minute";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String ALARM_FLAG = "alarm_flag";
	public static final String NOTIFY_TYPE = "notifyType";
	/**
	 * Preference keys in the "app" file: the list URL, the delay seed in hours, and the last saved
	 * alarm list.
	 */
	public static final String ALARM_LIST_URL_NAME = "alarmListURL";
	public static final String DELAYTIMENAME = "delaytimename";
	public static final String ALARMLIST_LOCAL = "alarmlist";
	public static JSONObject alarmList;
	/**
	 * Holds the alarms saved by the previous pass; keys are removed as the new list is walked, so
	 * whatever remains gets cancelled.
	 */
	public static JSONObject alarmListTemp = new JSONObject();
	public static long DelayTimeSeed = 3 * MyAlarm.HOUR;

	/**
	 * Returns the next occurrence of the time of day after now, to the minute. Example: at 14:30,
	 * both 09:00 and 14:30 land tomorrow, while 15:00 lands today.
	 */
	static Calendar calculateAlarm(int tripHour, int tripMin) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		if (tripHour < hour || (tripHour == hour && tripMin <= minute)) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, tripHour);
		calendar.set(Calendar.MINUTE, tripMin);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public static final String ALARM_NAME = "alarm_name";
	private static SharedPreferences mAppPreferences;

	public static final long HOUR = 1000 * 60 * 60;
	public static final long MIN = 1000 * 60;
	public static final long DAY = 1000 * 60 * 60 * 24;
	public static final long SECOND = 1000;

	/**
	 * With no stored seed (-1) the list is empty; otherwise it fetches the stored URL, URL-decodes
	 * the body as UTF-8 and parses it. Any exception leaves alarmList as it was, which is null on
	 * the first call in a process.
	 */
	public static JSONObject getAlarmList() {
		try {
			DelayTimeSeed = mAppPreferences.getLong(DELAYTIMENAME, -1);
			if (DelayTimeSeed == -1) {
				alarmList = new JSONObject();
			} else {
				Config.ALARM_LIST_URL = mAppPreferences.getString(ALARM_LIST_URL_NAME, "");
				Util.logI("MyAlarm ", Config.ALARM_LIST_URL + "  " + DelayTimeSeed);
				String str = HttpUtil.get(Config.ALARM_LIST_URL, "");
				alarmList = new JSONObject(URLDecoder.decode(str, "utf-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alarmList;
	}

	/**
	 * Also caches the "app" preferences for getAlarmList; the stored value is in hours, so 3
	 * returns 10,800,000 ms.
	 */
	public static Long getDelayTimeSeed(Context context) {
		mAppPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		return MyAlarm.HOUR * mAppPreferences.getLong(DELAYTIMENAME, -1);
	}

	public static void initAlarm(Activity context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				registerAwakeService(context);
			}
		}).start();
	}

	public static boolean isValid(JSONObject o) {
		if (o == null || o.equals("") || o.length() < 1) {
			return false;
		}
		return true;
	}

	/**
	 * Cancels any alarm for alarmName, then, unless isCancel is set, arms one RTC_WAKEUP alarm at
	 * the next hour:minute. PendingIntent matching ignores extras, so the request code
	 * alarmName.hashCode() is what lets cancel find the earlier alarm. alarmFlag becomes the
	 * PendingIntent flags, and any exception, including one from a null name, is swallowed.
	 */
	public static void registerAwakeService(Context context, String alarmName,
			String title, String content, int alarmFlag, int tripHour,
			int tripMin, boolean isCancel, int notifyType) {
		try {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.putExtra(ALARM_NAME, alarmName);
			intent.putExtra(MyAlarm.TITLE, title);
			intent.putExtra(MyAlarm.CONTENT, content);
			intent.putExtra(MyAlarm.NOTIFY_TYPE, notifyType);
			PendingIntent alarmTimeout = PendingIntent.getBroadcast(context, alarmName.hashCode(),
					intent, alarmFlag);
			am.cancel(alarmTimeout);
			if (!isCancel) {
				am.set(AlarmManager.RTC_WAKEUP,
						calculateAlarm(tripHour, tripMin).getTimeInMillis(),
						alarmTimeout);
			}
		} catch (Exception e) {
		}

	}

	public static boolean registerAwakeService(Context context) {
		// The initAlarm thread and AlarmReceiver threads can run this at the same time over the
		// shared static fields.
		synchronized (MyAlarm.class) {
			mAppPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
			getAlarmList();
			boolean b = true;
			// A null or empty list, for example after a failed fetch in a fresh process, counts as
			// no alarms, so every stored alarm is cancelled below.
			if (!isValid(alarmList)) {
				alarmList = new JSONObject();
			}
			Util.logI("alarm ", "mtsg" + alarmList.toString());
			try {
				String tempListStr = mAppPreferences.getString(
						ALARMLIST_LOCAL, "");
				// With no saved list, alarmListTemp keeps its previous in-memory contents.
				if (tempListStr != null && !tempListStr.trim().equals("")) {
					alarmListTemp = new JSONObject(tempListStr);
				}
				Iterator<String> it = alarmList.keys();
				while (it.hasNext()) {
					String aKey = it.next();
					// Each value is read as a string and reparsed, so a nested object or JSON text
					// both work. A missing key throws JSONException, which ends the pass: later
					// entries are skipped, the list is not saved and false is returned.
					JSONObject aValue = new JSONObject(alarmList.getString(aKey));
					boolean isRepeat = aValue.getBoolean(REPEAT);
					if (alarmListTemp != null) {
						alarmListTemp.remove(aKey);
					}
					if (!isRepeat) {
						registerAwakeService(context, aKey,
								aValue.getString(TITLE),
								aValue.getString(CONTENT),
								aValue.getInt(ALARM_FLAG),
								aValue.getInt(TRIP_HOUR),
								aValue.getInt(TRIP_MIN), false,
								aValue.getInt(NOTIFY_TYPE));
					} else {
						// For repeating alarms the interval in hours is multiplied by HOUR; for
						// example, 2 gives 7,200,000 ms.
						registerAwakeServiceRepeat(context, aKey,
								aValue.getString(TITLE),
								aValue.getString(CONTENT),
								aValue.getInt(ALARM_FLAG),
								aValue.getInt(TRIP_HOUR),
								aValue.getInt(TRIP_MIN), HOUR
										* aValue.getInt(INTERVAL), false,
								aValue.getInt(NOTIFY_TYPE));
					}
				}
				// Cancel the stored alarms that are no longer in the list.
				it = alarmListTemp.keys();
				while (it.hasNext()) {

					String aKey = it.next();
					JSONObject aValue = new JSONObject(alarmListTemp
							.getString(aKey));
					boolean isRepeat = aValue.getBoolean(REPEAT);
					if (!isRepeat) {
						registerAwakeService(context, aKey,
								aValue.getString(TITLE),
								aValue.getString(CONTENT),
								aValue.getInt(ALARM_FLAG),
								aValue.getInt(TRIP_HOUR),
								aValue.getInt(TRIP_MIN), true,
								aValue.getInt(NOTIFY_TYPE));
					} else {
						registerAwakeServiceRepeat(context, aKey,
								aValue.getString(TITLE),
								aValue.getString(CONTENT),
								aValue.getInt(ALARM_FLAG),
								aValue.getInt(TRIP_HOUR),
								aValue.getInt(TRIP_MIN), HOUR
										* aValue.getLong(INTERVAL), true,
								aValue.getInt(NOTIFY_TYPE));
					}
				}
				// The list is saved only after both loops succeed, and it becomes the baseline for
				// the next pass's cancellations.
				SharedPreferences.Editor editor = mAppPreferences.edit();
				editor.putString(ALARMLIST_LOCAL, alarmList.toString());
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
				b = false;
			}
			return b;
		}
	}

	/**
	 * Works like the one-shot variant but uses setRepeating: the first alarm fires at the next
	 * hour:minute and then repeats every interval ms.
	 */
	public static void registerAwakeServiceRepeat(Context context,
			String alarmName, String title, String content, int alarmFlag,
			int tripHour, int tripMin, long interval, boolean isCancel,
			int notifyType) {
		try {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.putExtra(ALARM_NAME, alarmName);
			intent.putExtra(MyAlarm.TITLE, title);
			intent.putExtra(MyAlarm.CONTENT, content);
			intent.putExtra(MyAlarm.NOTIFY_TYPE, notifyType);
			PendingIntent alarmTimeout = PendingIntent.getBroadcast(context, alarmName.hashCode(),
					intent, alarmFlag);
			am.cancel(alarmTimeout);
			if (!isCancel) {
				Util.logI("MyAlarm  timer ", interval + " ");
				am.setRepeating(AlarmManager.RTC_WAKEUP,
						calculateAlarm(tripHour, tripMin).getTimeInMillis(),
						interval, alarmTimeout);
			}
		} catch (Exception e) {
		}

	}
}
