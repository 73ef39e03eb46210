/*
 * Bridge is a static facade that keeps session, device and channel values in static fields and
 * forwards lifecycle, login, payment and account calls to one shared Plugin. Every forwarding
 * method goes through plugin(), which builds the plugin on its first call. That first call also
 * reads the manifest meta-data and resets the user info fields. Because of this order, values set
 * through setSubChannel, setApkFroml or setOpenId before the first plugin() call are overwritten.
 * The device id setters only store values; preLogin and login read the stored hashed id when they
 * run.
 */
package com.garrania.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hireal.utils.Util;
import com.garrania.support.App;
import com.garrania.support.DeviceUuidFactory;
import com.garrania.support.GameActivity;
import com.umeng.message.UmengRegistrar;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class Bridge {
    /**
     * Stays null until plugin() first runs, and after that holds the only Plugin instance for the
     * process.
     */
    private static Plugin sPlugin = null;
    private static String pluginName = "";
    private static String m_writablePath;
    private static boolean isBackKeyEnable = true;
    private static String accessToken;
    private static String openId;
    private static String appId;
    private static String channelId;
    /**
     * Read again from the APK_CHANNEL meta-data when the plugin is first created, so an earlier
     * setSubChannel value does not survive that moment.
     */
    private static String apkChannel = "";
    private static String apkFrom = "";
    private static String deviceId;
    /**
     * The empty string marks "not cached yet" for getUmengDeviceId.
     */
    private static String umengDeviceId = "";
    private static String IMEI;
    /**
     * Boxed so that null can mean "never set", as distinct from false.
     */
    private static Boolean isSdkInit = null;
    public static int version = 0;
    public static String userInfo = "";
    // UserInfo
    public static String uid = "";
    public static String serverid = "";
    public static String vip_level = "";
    public static int level = 0;

    public static boolean isTest() {
        return false;
    }

    static public void setOpenId(String openid) {
        openId = openid;
    }

    static public String getOpenId() {
        return openId;
    }

    static public String getAppId() {
        return appId;
    }

    static public void setAppId(String id) {
        appId = id;
    }

    static public String getAccessToken() {
        return accessToken;
    }

    static public void setAccessToken(String token) {
        accessToken = token;
    }

    static public void setChannelId(String id) {
        channelId = id;
    }

    static public String getChannelId() {
        return channelId;
    }

    static public void setSubChannel(String channel) {
        apkChannel = channel;
    }

    static public String getSubChannel() {
        return apkChannel;
    }

    static public String getApkFrom() {
        return apkFrom;
    }

    static public void setApkFroml(String from) {
        apkFrom = from;
    }

    static public void setHashDeviceId(String id) {
        deviceId = id;
    }

    static public String getHashDeviceId() {
        return deviceId;
    }

    /**
     * Reads the same field as getHashDeviceId and returns null until setHashDeviceId has run.
     */
    static public String getHashedDeviceId() {
        return deviceId;
    }

    public static String getUmengDeviceId() {
        // The registrar result is not stored, so every call queries it again until
        // setUmengDeviceId supplies a non-empty value; the query uses GameActivity.instance.
        if ("".equals(umengDeviceId)) {
            return UmengRegistrar.getRegistrationId(GameActivity.instance);
        }
        return umengDeviceId;
    }

    /**
     * Builds a fresh id from DeviceUuidFactory on each call and leaves the stored deviceId
     * unchanged.
     */
    public static String getHashedDeviceId(Context context) {
        return new DeviceUuidFactory(context).getDeviceUuid()
                .toString();

    }

    static public void setUmengDeviceId(String id) {
        umengDeviceId = id;
    }

    public static String getIMEI() {
        return IMEI;
    }

    static public void setIMEI(String id) {
        IMEI = id;
    }

    public static boolean isBackKeyEnable() {
        return isBackKeyEnable;
    }

    public static void setBackKeyEnable(boolean isBackKeyEnable) {
        Bridge.isBackKeyEnable = isBackKeyEnable;
    }

    public static void setSdkInit(boolean isSdkInit) {
        Bridge.isSdkInit = isSdkInit;
    }

    /**
     * Returns null before setSdkInit is called, so unboxing the result straight into a boolean
     * would throw.
     */
    public static Boolean isSdkInit() {
        return Bridge.isSdkInit;
    }

    public static void setWritablePath(String writablePath) {
        // No separator is inserted before RES. For example, "/sdcard/game/" becomes
        // "/sdcard/game/RES/", while "/sdcard/game" becomes "/sdcard/gameRES/".
        m_writablePath = writablePath + "RES" + File.separator;
    }

    public static String getPhoneState() {
        return Util.getPhoneState();

    }

    public static boolean checkNetwork() {
        return Util.getNetworkState(App.getContext());

    }

    public static String getAPKVersionName() {
        return Util.getAPKVersionName(App.getContext(), App.getContext()
                .getPackageName());

    }

    public static int getAPKVersion() {

        return Util.getVersionCode(App.getContext(), App.getContext()
                .getPackageName());

    }

    public static void setCocosActivity(Cocos2dxActivity activity) {
        // This and the other forwarders create the plugin if it does not exist yet.
        plugin().setCocosCtx(activity);
    }

    public static void onPause() {
        plugin().pause();
    }

    public static void onResume() {
        plugin().resume();
    }

    public static void onStop() {
        plugin().stop();
    }

    public static void destroy() {
        plugin().destroy();
    }

    public static void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        plugin().activityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        plugin().newIntent(intent);
    }

    public static String metaData(String key) {
        return App.getMetaStr(key);
    }

    public static void init(Plugin.PluginInitComplete onComplete, Activity activity) {
        plugin().init(onComplete, activity);
    }

    public static void preLogin(Activity activity, Plugin.LoginListener listener) {
        // Passes the stored hashed id, which is null if setHashDeviceId has not run. The id from
        // getHashedDeviceId(Context) is not used here.
        plugin().preLogin(activity, getHashedDeviceId(), listener);
    }

    public static void login(Activity activity, Plugin.LoginListener listener) {
        plugin().login(activity, getHashedDeviceId(), listener);
    }

    public static void payCallback(int result) {
        plugin().payCallback(result);
    }

    /**
     * Also clears openId, even though it sits outside the UserInfo group. plugin() calls this on
     * creation, so an openId set earlier is wiped.
     */
    public static void initUserInfo() {
        uid = "";
        serverid = "";
        vip_level = "";
        level = 0;
        openId = "";
    }

    public static void reportloginGameRole(String strRole) {
        plugin().reportloginGameRole(strRole);
    }

    public static void purchase(String idx, int callback) {
        plugin().purchase(idx, callback);
    }

    static public void openBBS(String bss) {
        plugin().openBBS(bss);
    }

    public static void switchAccount(String flag, int callback) {

        plugin().switchAccount(flag, callback);
    }

    public static void realNameRegister(String param) {
        plugin().realNameRegister(param);
    }

    public static void antiAddictionQuery(String param, String flag, int callback) {
        plugin().antiAddictionQuery(param, flag, callback);

    }

    /**
     * Unlike the Activity overload, this form passes no device id and hands the flag and the
     * numeric callback through unchanged.
     */
    public static void login(String flag, int callback) {
        plugin().login(flag, callback);

    }

    public static void logout(int callback) {
        plugin().logout(callback);
    }

    public static void genCheckPayParam(String param, int callback) {
        plugin().genCheckPayParam(param, callback);
    }

    public static Plugin plugin() {
        // Lazily creates the plugin from the manifest meta-data

        if (sPlugin == null) {
            // The meta-data name only labels the plugin. A PluginSHCW is built whatever value
            // APP_SDK holds.
            pluginName = App.getMetaStr("APP_SDK");
            apkChannel = App.getMetaStr("APK_CHANNEL");
            apkFrom = App.getMetaStr("APK_FROM");
            sPlugin = new PluginSHCW(pluginName);
            // Runs after the plugin is built, so user fields start empty for the new plugin.
            initUserInfo();
        }

        return sPlugin;

    }

    public static void setup(JSONObject info) {
        // Serializes the JSON so both setup overloads reach the plugin's setup(String).
        plugin().setup(info.toString());
    }

    public static void setup(String paymentPlistFile) {
        plugin().setup(paymentPlistFile);
    }

    public static void finishALL() {
    }

    public static void openWebWithURL(String url) {
        Util.openWebWithURL(url);
    }

    public static String getUserInfo() {
        return userInfo;
    }

    public static String getWritablePath() {
        return m_writablePath;
    }

    public static void onLoginSuccessed(String result) {
        plugin().onLoginSuccessed(result);
    }

    /**
     * Returns the public version field, which callers set directly; nothing in this class assigns
     * it.
     */
    public static int getResVesion() {
        return version;
    }

    public static void addEvent(String params, String callback) {
        plugin().addEvent(params, callback);
    }

    public static void quickStart(int callback) {
        plugin().quickStart(callback);
    }

    static public void startGame() {
        GameActivity.startGame();
    }

    public static void showPaySelectView(String  name, String company , String tel , int gold){
    }

}
