/*
 * Handles alarm broadcasts scheduled by MyAlarm. Each call starts a thread that waits a random
 * delay and then re-runs MyAlarm.registerAwakeService, which refetches and re-arms the alarm list.
 * Unless the app is in the foreground, it then posts a status-bar notification built from the
 * intent's title, content and notifyType extras.
 */
package com.garrania.alarm;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hireal.utils.Util;
import com.selsavan.zj.R;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

	public static final String alarmIntent = "android.intent.action.sanguo.MAIN";

	/**
	 * Returns true only if a running process named like this package has foreground importance; a
	 * null process list counts as background.
	 */
	public boolean isAppOnForeground(Context context) {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = context.getPackageName();

		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		String notification = "AlarmReceiver ";
		Util.logI(notification, "onReceive");

		// Re-register the alarms after a random delay.
		new Thread(new Runnable() {
			@Override
			public void run() {
				long delayTime0 = MyAlarm.getDelayTimeSeed(context);
				Util.logI("AlarmReceiver", delayTime0 + "  delayTime0  " + System.currentTimeMillis());
				// Example: a stored seed of 3 gives 10,800,000 ms, and a Math.random() result of
				// 0.5 makes a 5,400,000 ms (90-minute) wait.
				long delayTime1 = (long) (delayTime0 * Math.random());
				Util.logI("AlarmReceiver", delayTime1 + "  delayTime1  " + System.currentTimeMillis());
				try {
					Thread.sleep(delayTime1);
					Util.logI("AlarmReceiver", delayTime1 + "  delayTime2  " + System.currentTimeMillis());
					MyAlarm.registerAwakeService(context);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		// The rescheduling thread above has already started, so only the notification is skipped
		// while the app is in the foreground.
		if (isAppOnForeground(context)) {
			Util.logI(notification, "isAppOnForeground");
			return;
		}

		String alarmName = intent.getStringExtra(MyAlarm.ALARM_NAME);
		Util.logI("alarm ", "lihua  out" + alarmName);
		String title = intent.getStringExtra(MyAlarm.TITLE);
		// A missing notifyType defaults to 30001 and -1 suppresses the notification; the type is
		// also the notification id, so a later alarm of the same type replaces the earlier one.
		int notifyType = intent.getIntExtra(MyAlarm.NOTIFY_TYPE, 30001);
		String cont = intent.getStringExtra(MyAlarm.CONTENT);
		if (notifyType!=-1) {
			setStatusBar(context, R.drawable.ic_launcher_hireal, cont, title,
					cont, notifyType);
		}

	}

	public void setStatusBar(Context context, int icon, String text,
			String title, String content, int notifyId) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification n = new Notification(icon, text,
				System.currentTimeMillis());
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent intent = new Intent(alarmIntent);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// With request code 0, every notification shares one PendingIntent to the alarmIntent
		// action, and auto-cancel removes the notification once it is tapped.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);

		n.setLatestEventInfo(context, title, content, pi);
		notificationManager.notify(notifyId, n);
	}
}
