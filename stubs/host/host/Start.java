package host;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrania.support.App;
import com.garrania.support.GameActivity;
import com.garrania.support.LoadingFragment;
import com.garrania.support.MainBackFragment;
import com.selsavan.zj.R;

import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start, Android here being Robolectric: it starts the game-server
 * stand-in, builds GameActivity from the manifest and brings it to resumed, runs the loopers until
 * the start has finished (login answered, and the update done or its dialog shown), then prints
 * what reached the game's scripts and what the screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		GameServer.start(App.getMetaStr("SERVER_ROOT_URL"));
		final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		boolean finished = runUntil(() -> luaCalls().contains("_G_LOGIN_SET_RESULT")
				&& (luaCalls().contains(GameActivity.LUA_BOOT_FUNC) || ShadowAlertDialog.getLatestAlertDialog() != null));
		System.out.println(finished ? "== the start has finished" : "== the start did not finish in time");
		System.out.println("== what reached the game's scripts");
		System.out.print(luaCalls());
		System.out.println("== what the screen shows");
		System.out.println("background screen: " + (activity.getFragmentManager().findFragmentByTag(MainBackFragment.TAG) != null));
		System.out.println("update screen: " + (activity.getFragmentManager().findFragmentByTag(LoadingFragment.TAG) != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + text(dialog.findViewById(R.id.exitGameBackground))
					+ " [" + text(dialog.findViewById(R.id.btn_ok)) + "] [" + text(dialog.findViewById(R.id.btn_cancel)) + "]");
		}
	}

	/** Each call the scripts received, a line each. */
	public static String luaCalls() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	/** Runs the main looper until the condition holds, for 30 s at the most. */
	public static boolean runUntil(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
		}
		return false;
	}

	private static String text(View view) {
		return view instanceof TextView ? ((TextView) view).getText().toString() : "";
	}
}
