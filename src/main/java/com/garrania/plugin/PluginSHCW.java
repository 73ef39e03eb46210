/*
 * Connects the game's Cocos/Lua layer to the SFOnlineHelper channel SDK for init, login, account
 * switching, payment, role reporting and activity lifecycle. Init installs a login listener whose
 * success copies the channel user's ids and token into Bridge before calling the init-complete
 * listener. Login then runs getUserInfoAndLogin, which builds a token-service URL from those
 * Bridge values and hands the response to a waiting pre-login listener and/or a Lua callback id.
 * Purchases keep the parsed request and callback id in fields, so later SDK callbacks and
 * payCallback reply with that same JSON plus an errorno. Lifecycle hooks forward to SFOnlineHelper
 * with mainActivity, so init must run first.
 */
package com.garrania.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.hireal.utils.CallLuaUtil;
import com.garrania.fortest.ForTest;
import com.garrania.support.App;
import com.garrania.support.GameActivity;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginSHCW extends PluginCocosAware {
	public PluginSHCW(String appid) {
		super(appid);
	}

	/**
	 * Lua callback id for the pending login; 0 means no Lua caller is waiting, and loginCallback()
	 * resets it to 0 after one delivery.
	 */
	private int loginCallback;
	
	/**
	 * Last token-service response accepted (feedback 1000), or an empty string when the request
	 * failed; sent to both login receivers.
	 */
	private String loginResult = "";
	private String deviceId = "";
	/**
	 * Set by purchase and read by later payment callbacks; a new purchase overwrites it together
	 * with purchasecallback.
	 */
	private JSONObject purchaseInfo;
	private int purchasecallback;

	

	@Override
	public void switchAccount(final String channelkeyNum, final int callback) {
		Log.d("Tiny","SDK switch account start");
		cocosCtx.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Bridge.setSdkInit(false);
				initOpenSDKLogin(new Plugin.PluginInitComplete() {
					
					@Override
					public void initComplete(boolean result) {
						login(channelkeyNum, callback);
					}
				});
						
			}
		});		

	}

	/**
	 * The init listener fires once the SDK is set up. On "success" the login listener is installed
	 * before the login request so its result is caught. On "fail" nothing happens and the listener
	 * is not called.
	 */
	private void initOpenSDKLogin(final Plugin.PluginInitComplete listener) {
		SFOnlineHelper.onCreate(mainActivity, new SFOnlineInitListener() {

			@Override
			public void onResponse(String result, String msg) {

				if (result.equalsIgnoreCase("success")) {

					SFOnlineHelper.setLoginListener(mainActivity,
							new SFOnlineLoginListener() {
								/*
								 * 登录失败
								 */
								@Override
								public void onLoginFailed(String errCode,
										Object extra) {
									// A failed login reruns the whole init with the same listener,
									// so the caller is only notified after a later success.
									initOpenSDKLogin(listener);
								}

								/*
								 * 登录成功
								 */
								@Override
								public void onLoginSuccess(SFOnlineUser user,
										Object extra) {
									String openId = user.getChannelUserId();
									String token = user.getToken();
									String subChannel = getChannel(user.getChannelId());

									// The mapped channel name is stored both as sub channel and as
									// apk-from value; getUserInfoAndLogin reads both back into the
									// URL.
									Bridge.setSubChannel(subChannel);
									Bridge.setApkFroml(subChannel);
									Bridge.setAppId(user.getProductCode());
									Bridge.setChannelId(user.getChannelId());
									Bridge.setOpenId(openId);
									Bridge.setAccessToken(token);
									// Every Bridge value is set before the flag and the listener,
									// so code triggered by initComplete sees the new user.
									Bridge.setSdkInit(true);
									listener.initComplete(true);
								}

								/*
								 * 注销
								 */
								@Override
								public void onLogout(Object extra) {
									// Logout reaches Lua through a global function name, not a
									// stored callback id.
									CallLuaUtil.luaCallByName(GameActivity.instance, "_G_SWITCH_ACCOUNT", "");
								}
							});

					try {
						// Blocks the current thread for 500 ms before asking the SDK to log in; an
						// interrupt skips the login call entirely.
						Thread.sleep(500);
						SFOnlineHelper.login(mainActivity, "Login");
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				} else if (result.equalsIgnoreCase("fail")) {
				}

			}
		});
	}

	private static final String TAG = "PluginSHCW";
	private IWXAPI api;
	@Override
	public void reportloginGameRole(String jsData) {
		submitExtendData(jsData);
	}

	@Override
	public void init(Plugin.PluginInitComplete result, Activity ctx) {
		// Every SDK call and the asset read in getChannel depend on these two fields.
		this.applicationCtx = ctx.getApplicationContext();
		this.mainActivity = ctx;
		initOpenSDKLogin(result);
	}

	@Override
	public void login(Activity activity, String pInfo, Plugin.LoginListener listener) {
		// Callback id 0 means only the stored listener receives the result.
		this.preloginListener = listener;
		login(pInfo, 0);
	}

	@Override
	public void login(String pInfo, int callback) {
		// The id is stored before posting, so the UI-thread login finds it when its response
		// arrives.
		loginCallback = callback;	
		cocosCtx.runOnUiThread( new Runnable() {
			public void run() {
				PluginSHCW.this.getUserInfoAndLogin();
			}
		});
	}

	@Override
	public void realNameRegister(String pInfo) {

	}

	@Override
	public void preLogin(Activity ctx, String str, final Plugin.LoginListener listener) {
		// The wrapper records the result in loginResult before passing it on; unlike login, this
		// runs getUserInfoAndLogin on the caller's thread.
		preloginListener = new Plugin.LoginListener() {
			public void afterLogin(String result) {
				loginResult = result;
				listener.afterLogin(result);
			}
		};
		getUserInfoAndLogin();
	}

	@Override
	public void logout(final int callback) { // check sdk reponse and exec callback
		// Lua gets "have" only when the SDK reports exit as true and "not" when the SDK provides
		// no exit handler; an exit of false sends nothing.
		SFOnlineHelper.exit(mainActivity, new SFOnlineExitListener() {
			
			@Override
			public void onSDKExit(boolean exit) {
				if (exit) {
					luaCallback(callback, "have");
				}
			}

			@Override
			public void onNoExiterProvide() {
				luaCallback(callback, "not");

			}
		});
	}

	@Override
	public void payCallback(int retCode) {
		try {
			if (retCode == -2) {
				Toast.makeText(applicationCtx, "支付取消", Toast.LENGTH_SHORT)
						.show();
				purchaseInfo.put("errorno", -2);
			} else {
				Toast.makeText(applicationCtx, "retcode=" + retCode,
						Toast.LENGTH_SHORT).show();
				purchaseInfo.put("errorno", 0);
			}
		} catch (JSONException e) {

		} finally {
			luaCallback(purchasecallback, purchaseInfo.toString());
		}
	}

	private Plugin.LoginListener preloginListener;

	/**
	 * Hands loginResult to each waiting receiver once and clears it, so a later response is never
	 * delivered to a finished login.
	 */
	private void loginCallback() {
		if (preloginListener != null) {
			preloginListener.afterLogin(loginResult);
			preloginListener = null;
		}

		if (loginCallback != 0) {
			luaCallback(loginCallback, loginResult);
			loginCallback = 0;
		}
	}

	@Override
	public void setup(String info) {

	}

	@Override
	public void purchase(String pInfo, int callback) {
		purchaseInfo = toJson(pInfo);
		purchasecallback = callback;
		cocosCtx.runOnUiThread( new Runnable() {
			public void run() {
				payForProduct(purchaseInfo,purchasecallback);
			}
		});
		
	}
	/**
	 * getString throws for any missing key, and any exception here sends an empty string to the
	 * callback instead of starting payment.
	 */
	private void payForProduct(JSONObject payInfo,final int callback) {
		
		try {
			String openId = payInfo.getString("open_id");
			String serverId = payInfo.getString("zoneid");// 请根据各服实际填写6位数据服务器Id
			String productName = payInfo.getString("product_name");
			// The product name arrives URL-encoded; the one-argument decode uses the platform
			// default charset.
			productName = URLDecoder.decode(productName);
			String productId = payInfo.getString("pid"); // 产品id
			String productPrice = payInfo.getString("price");
			// The price must be a whole-number string: "6" becomes 600, while "6.5" throws and
			// ends in the empty-string reply.
			int p = (int)(Integer.valueOf(productPrice).intValue() *100);
			String outOrderNo = payInfo.getString("app_order_id"); // 游戏订单号
			String roleName = payInfo.getString("role_name");
			String roleId = payInfo.getString("role_uid");
			String roleLevel = payInfo.getString("role_lv"); // 角色等级
			String gameBalance = payInfo.getString("role_gold");
			Log.d("PluginSHCW", payInfo.toString());
			// Passes the amount, decoded name, a count of 1, the game order number and an empty
			// extra string.
			SFOnlineHelper.pay(GameActivity.getContext(), p, productName, 1, outOrderNo, "",
					new SFOnlinePayResultListener() {
						
						@Override
						public void onSuccess(String msg) {
							// Reads the purchaseInfo and purchasecallback fields rather than the
							// parameters, so a newer purchase changes what this reply contains.
							try {
								Log.d("PluginSHCW","支付成功");
								purchaseInfo.put("errorno", 0);				
								luaCallback(purchasecallback, purchaseInfo.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
									
						}
						
						@Override
						public void onFailed(String msg) {
							
							
						}
						
						@Override
						public void onOderNo(String orderNo) {
							
							
						}
					});
			
		} catch (Exception e)
		{
			luaCallback(callback, "");
		}
		
	}
	@Override
	public void stop() {
		SFOnlineHelper.onStop(mainActivity);
	}

	@Override
	public void restart() {
		SFOnlineHelper.onRestart(mainActivity);
	}
	@Override
	public void addEvent(String key, String value) {
		
	}
	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		
	}
	@Override
	public void resume() {
		SFOnlineHelper.onResume(mainActivity);
	}

	@Override
	public void pause() {
		SFOnlineHelper.onPause(mainActivity);
	}

	@Override
	public void destroy() {
		SFOnlineHelper.onDestroy(mainActivity);
	}

	@Override
	public void onLoginSuccessed(String info) {

	}
	
	@Override
	public void newIntent(Intent intent) {

	}

	@Override
	public void genCheckPayParam(String checkPayParam, int callback) {
		
	}
	
	public static final int REQUEST_CODE = 1;
	/**
	 * Concatenates the asset channelCW.json line by line and returns the value under channelId. A
	 * read failure leaves an empty string, which fails to parse; that and a missing key both throw
	 * JSONException and fall back to "hyj".
	 */
	@SuppressLint("NewApi")
	private String getChannel(String channelId)
	{
			Log.d("PluginSHCW","channelId = " + channelId);
			StringBuilder jsonString = new StringBuilder();
			try {
				InputStreamReader br = new InputStreamReader(applicationCtx.getAssets().open("channelCW.json"),"UTF-8");
				BufferedReader reader = new BufferedReader(br);
				String str;
				while ((str = reader.readLine()) != null) {
					jsonString.append(str);
				}
				reader.close();
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String channel ;
			try {
				String jsonStr = jsonString.toString();
				Log.d("PluginSHCW","jsonStr = " + jsonStr);
				JSONObject object = new JSONObject(jsonStr);
				channel = (String)object.get(channelId);
				
			} catch (JSONException e) {
				e.printStackTrace();
				channel = "hyj";
			}
			Log.d("PluginSHCW", "channel = " + channel);
			return channel;
	}
	private String getOutTradeNo() {
		// Ten date characters plus a random int, cut to 15: "0315142530" with 1234567890 gives
		// "031514253012345".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
	/**
	 * All keys must be present, or JSONException is logged and nothing is reported. isFirstRegist
	 * 1 sends "createrole" before the reportType event. Type 1 sets role data and sends
	 * "enterServer", type 2 sends "levelup", and type 3 or any other value sends nothing more.
	 */
	private void submitExtendData(String jsData)
	{
		try {
			JSONObject json = new JSONObject(jsData);
			String roleId = json.getString("roleId"); // 角色id
			String roleName = json.getString("roleName"); // 角色名称
			String roleLevel = json.getString("roleLevel"); // 角色等级
			String serverId = json.getString("zoneId");
			String serverName = json.getString("zoneName");
			int dataType = Integer.parseInt(json.getString("reportType"));
			String roleBalance = json.getString("roleGold");
			String roleCTime = json.getString("roleCTime");
			long lcurTime = System.currentTimeMillis();
			// Milliseconds cut to whole seconds, e.g. 1700000000123 becomes "1700000000".
			String roleCurTime = lcurTime / 1000 + "";
			String vipLv = json.getString("roleVipLv");
			int isFirstRegist = Integer.parseInt(json.getString("isFirstRegist"));
			JSONObject info = new JSONObject();
		    info.put("roleId", roleId);
		    info.put("roleName",roleName);
		    info.put("roleLevel", roleLevel);
		    info.put("zoneId", serverId);
		    info.put("zoneName", serverName);
		    info.put("balance",roleBalance);
		    info.put("vip",vipLv);
		    info.put("partyName",  "无帮派");
		    info.put("roleCTime",roleCTime);
		    info.put("roleLevelMTime",roleCurTime);
		    Log.d("PluginSHCW","isFirstRegist = " + isFirstRegist);
		    if (isFirstRegist == 1) {
		    	SFOnlineHelper.setData(mainActivity, "createrole", info.toString());
			}
			    
			switch (dataType) {
			case 3:
				break;
			case 2:// 角色升级
				
				SFOnlineHelper.setData(mainActivity, "levelup", info.toString());
				break;
			case 1:
				 SFOnlineHelper.setRoleData(mainActivity, roleId,
						 roleName, roleLevel +"", serverId, serverName);
				
				SFOnlineHelper.setData(mainActivity, "enterServer", info.toString());
				break;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
			
	}
	/**
	 * The base URL is the ForTest URL when it is valid, else the TOKEN_SERVICE meta value. sign is
	 * the MD5 of openId plus a fixed suffix, and only the access token is URL-encoded.
	 */
	private void getUserInfoAndLogin()
	{
		String openId = Bridge.getOpenId();
		String channel = Bridge.getSubChannel();
		String apkFrom = Bridge.getApkFrom();
		String deviceId = Bridge.getHashDeviceId();
		String appID = Bridge.getAppId();
		String channelId = Bridge.getChannelId();
		String token = URLEncoder.encode(Bridge.getAccessToken());
		String	url = App.getMetaStr("TOKEN_SERVICE");			
		
		url = String.format("%s?openId=%s&sign=%s&channel=%s&apkFrom=%s&deviceId=%s&udid=%s&accessToken=%s&appId=%s&channelId=%s"
				, ForTest.forTest.urlIsValid()? ForTest.forTest.getURL() : url,
				openId, com.hireal.utils.Util.getMD5(openId + "<SIGN_SALT>"), channel, apkFrom, deviceId, Bridge.getIMEI(), token, appID, channelId);
		httpSyncGet(url, new OnHttpComplete() {
			
			@Override
			public void onComplete(String data) {
				// Cleared first so that a failed or non-1000 response still reaches
				// loginCallback() with an empty result, and waiting callers are always answered.
				loginResult = "";
				JSONObject json = toJson(data);
				if (json!=null) {
					if (json.optInt("feedback") == 1000) {
						com.hireal.utils.Util.logI(TAG, data);
						loginResult = data;
						CallLuaUtil.luaCallByName(	GameActivity.instance, "_G_LOGIN_SET_RESULT" , loginResult);
					}
				}
				loginCallback();
			}
		});
	}
}
