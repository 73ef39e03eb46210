/*
 * Main game activity that starts the platform SDK, push, crash and install reporting, shows a
 * background and a loading fragment, and then hands control to Lua scripts. onCreate records the
 * activity in static fields and in Bridge, then calls Bridge.init; once the SDK reports ready,
 * preLogin runs with this activity as the login listener. afterLogin passes the result to Lua, and
 * onUpdateComplete removes the loading fragment and boots Lua, or closes the activity. Lifecycle,
 * intent and activity-result events are forwarded to Bridge.
 */
package com.garrania.support;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.hireal.utils.CallLuaUtil;
import com.hireal.utils.MoonCommon;
import com.garrania.plugin.Bridge;
import com.garrania.plugin.Plugin;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity implements Plugin.LoginListener, LoadingFragment.UpdateCompleteListener{

	protected static final String TAG = "GameActivity";
    public static final String LUA_BOOT_FUNC = "__G_BOOT__";

    /**
     * Static handles set in onCreate so that static methods such as startGame and removeGameBack
     * can reach the running activity; they stay null until then.
     */
    private static Cocos2dxActivity mainActivity;
    private static boolean isLoadingOver = false;
    /**
     * Holds the last non-empty login result from afterLogin; startGame hands it to Lua.
     */
    public static String loginResult = "";
    public static GameActivity instance=null;
    private Cocos2dxGLSurfaceView glSurfaceView;
	private PushAgent mPushAgent;
    //判断游戏是处于前台还是后台
	private boolean isAppForeground = true;
	boolean isActive = false;

	/**
	 * Time in milliseconds of the last back press that showed the exit prompt; starting at 0 makes
	 * the first press always show it.
	 */
	private long exitTime = 0;
	
	public boolean isSdkInit=false;

    public String isUseOldUpdate = "old";

    public Handler handler = new Handler();

    // 沉浸式全屏，隐藏系统栏
	@SuppressLint("NewApi")
	private void hideSystemUI() {
		// The immersive flags exist only from KitKat on, so older systems keep their bars;
		// glSurfaceView must already be assigned by onCreateView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int systemUIOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			this.glSurfaceView.setSystemUiVisibility(systemUIOptions);
		}
	}

	/**
	 * If push is already enabled, its registration id goes to Bridge at once; otherwise the id
	 * arrives in the register callback, which posts the Bridge update and a status log. Any
	 * exception is logged, and in that case Bridge is given no id here.
	 */
	private void initUmeng() {
		try {
			mPushAgent = PushAgent.getInstance(this);
			//应用程序启动统计
			mPushAgent.onAppStart();
			if (mPushAgent.isEnabled()) {
				Log.d("Tiny","友盟已注册");
				Bridge.setUmengDeviceId(UmengRegistrar.getRegistrationId(instance));
			} else {
				Log.d("Tiny","友盟未注册");
				mPushAgent.enable(new IUmengRegisterCallback() {
					@Override
					public void onRegistered(final String registrationId) {
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								Log.d("Tiny","友盟首次注册");
								Bridge.setUmengDeviceId(registrationId);
								String packageInfo = "应用包名：" + getApplicationContext().getPackageName() + "\n";
								String status = String.format("enabled:%s\nisRegistered:%s\nDeviceToken:%s\n"
												+ "SdkVersion:%s\nAppVersionCode:%s\nAppVersionName:%s",
										mPushAgent.isEnabled(), mPushAgent.isRegistered(),
										mPushAgent.getRegistrationId(), "2.8.0",
										UmengMessageDeviceConfig.getAppVersionCode(instance), UmengMessageDeviceConfig.getAppVersionName(instance));
								Log.i("tag",packageInfo + status);
							}
						});
					}
				});
			}
		} catch (Exception e){
			Log.e("Tiny","Umeng SDK is error and set umengId is empty!!!");
		}
	}

	public static void removeGameBack(){
		MainBackFragment.detachFrom(mainActivity);
	}

	/**
	 * Passes the result saved by afterLogin to the Lua login callback, so afterLogin must have run
	 * first.
	 */
	public static void startGame(){
		CallLuaUtil.luaCallByName(mainActivity,"_G_LOGIN_CALLBACK",loginResult);
	}

	@Override
	public void afterLogin(final String loginResult) {
		// Null or empty results are ignored; a real result is saved for startGame, then given to
		// Lua before the main Lua file is loaded.
		if(loginResult!=null&&loginResult.length()>0)//登陆成功
		{	
			GameActivity.loginResult = loginResult;
			CallLuaUtil.luaCallByName(this, "_G_LOGIN_SET_RESULT", loginResult);
			CallLuaUtil.luaCallByName(this, "loadMainFile", "");
		}
	}

	@Override
	public void onUpdateComplete(LoadingFragment fragment, final boolean success) {
		// Posted to the UI thread so the fragment removal and the Lua boot call run there,
		// whichever thread reports completion; a failed update closes the activity.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (success) {
					LoadingFragment.detachFrom(GameActivity.this);
					CallLuaUtil.luaCallByName(GameActivity.this, LUA_BOOT_FUNC, "");
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Looks for a process named after the package with foreground importance; a null process list
	 * counts as background.
	 */
	public boolean isAppOnForeground() {

		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Bridge.onActivityResult(requestCode, resultCode, data);
	}

    public static Cocos2dxActivity getMainActivity(){
        return mainActivity;
    }
	
	public static void hideLoading(){
		isLoadingOver = true;
	}

    @Override
	public void onBackPressed() {
		if(Bridge.isBackKeyEnable()){
            super.onBackPressed();
            Log.d("Tiny", "onBackPressed");
        }
		else Log.d("Tiny", "can't onBackPressed");
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate and before initUmeng, which reads instance.
		mainActivity = this;
		instance=this;
		Bridge.setCocosActivity(this);
		Bridge.setHashDeviceId(Bridge.getHashedDeviceId(getApplicationContext()));
		Bridge.setIMEI(DeviceUuidFactory.getIMEI(getApplicationContext()));

		Bridge.setWritablePath(getFilesDir().getAbsolutePath() + File.separator + ".update" + File.separator);
		initUmeng();

        super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// BIReport
		BIReport.initBIReport(App.getMetaStr("BI_REPORT_URL"), Bridge.getHashDeviceId(), App.getMetaStr("APK_FROM"));
		// Runs after setHashDeviceId and setIMEI above, because the report carries both values;
		// App.getMetaStr works here because the Application's onCreate has already stored the
		// context.
		BIReport.install();

		MoonCommon.setContext(this);

		Config.URL_ROOT = App.getMetaStr("SERVER_ROOT_URL");
        Log.d("Tiny", "Config.URL_ROOT=" + Config.URL_ROOT);

		//bugly
		try{
			CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		}catch (Exception e){
			e.printStackTrace();
		}

		MainBackFragment.attachTo(mainActivity);
		LoadingFragment.attachTo(this, this);
		Bridge.init(new Plugin.PluginInitComplete() {
			@Override
			public void initComplete(final boolean isInit) {
				// A failed init ends the process through exitApp. On success, isSdkInit is read as
				// a three-state value: null means not decided yet, so the runnable reposts itself
				// every 1000 ms; true starts preLogin; false shows a restart message and closes
				// the activity.
				if (isInit){
				    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Bridge.isSdkInit() != null) {
                                if (Bridge.isSdkInit()) {
									Bridge.preLogin(GameActivity.this, GameActivity.this);
                                }
                                else{
                                    Toast.makeText(GameActivity.mainActivity, "初始化渠道包失败，请重新启动游戏", Toast.LENGTH_SHORT).show();
                                    mainActivity.finish();
                                }
                            } else {
                                handler.postDelayed(this, 1000);
                            }
                        }
                    });
				} else {
					exitApp();
				}
			}
		}, this);
	}

	private void exitApp(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GameActivity.this, "SDK init failed", Toast.LENGTH_SHORT).show();
				GameActivity.this.finish();
				System.exit(0);
			}
		});
	}

    @SuppressLint("NewApi")
	public Cocos2dxGLSurfaceView onCreateView() {
		this.glSurfaceView = new Cocos2dxGLSurfaceView(this);
		hideSystemUI();
		// Requests RGB565 color with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		this.glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	protected void onDestroy()
	{
		// Bridge is torn down before the framework destroy, and the loading flag is reset so a new
		// activity instance starts with it false.
		Bridge.destroy();
		isLoadingOver = false;

		super.onDestroy();
	}
	
	public static GameActivity getInstance() {
		return instance;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN && Bridge.isBackKeyEnable()) {
			// A first press shows the exit prompt and stamps exitTime; a second press within 2000
			// ms exits. Example: presses at 10000 and 11500 ms differ by 1500, so the second press
			// finishes the activity and ends the process. When Bridge disables the back key, the
			// event goes to the default handling.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						"再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		super.removeUnusedTextures();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Bridge.onNewIntent(intent);
	}

	protected void onPause()
	{
		Bridge.onPause();
		super.onPause();

	}
	
	protected void onRestart()
	{
		super.onRestart();

	}
	protected void onResume()
	{
		super.onResume();
		Bridge.onResume();
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onStop()
	{
		super.onStop();
		Bridge.onStop();
		// This is the only place isAppForeground is set to false, and only when no foreground
		// process of this package remains after stopping.
		if(!isAppOnForeground()) isAppForeground = false;

	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Levels below TRIM_MEMORY_UI_HIDDEN are the running-state levels (moderate, low,
		// critical), reported while the app is still in use; those also trigger onLowMemory.
		if (level < TRIM_MEMORY_UI_HIDDEN) {
			this.onLowMemory();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hideSystemUI();
		}
	}
}
