package com.garrania;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.garrania.support.App;
import com.garrania.support.GameActivity;
import com.selsavan.zj.R;

import host.GameServer;
import host.Start;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the game as Android does, against the game-server stand-in, and waits for its start. */
public class GameHost {

	/** Builds GameActivity, brings it to resumed and waits until login, alarms and the update dialog are done. */
	public static ActivityController<GameActivity> start() throws Exception {
		GameServer.start(App.getMetaStr("SERVER_ROOT_URL"));
		GameServer.requests.clear();
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		final AlarmManager am = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
		assertTrue(Start.runUntil(() -> Start.luaCalls().contains("loadMainFile")
				&& ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(am).getScheduledAlarms().size() == 2));
		return controller;
	}

	public static String dialogText() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exitGameBackground)).getText().toString();
	}

	public static void click(int id) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(id).performClick();
	}
}
