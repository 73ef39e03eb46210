/*
 * Static settings shared by the update and startup code: fixed file names and paths, current and
 * default target, resolution and version tag, and mutable fields filled in at run time.
 */
package com.garrania.support;

public class Config {
	public static final String SERVER_VERSION_FILE_BASE_PATH = "sanguoUpgrade/cn/xml/"; 
	/**
	 * Set in GameActivity.onCreate from the SERVER_ROOT_URL manifest meta-data.
	 */
	public static String URL_ROOT = "";
	
	//资源版本文件名
	public static String RESOURCE_VERSION_FILE_NAME = "resVersion.xml";  
	public static String RESOURCE_VERSION_SAVE_PATH = "/assets/resVersion.xml";
	public static String RESOURCE_VERSION_LOAD_PATH = "sanguoUpgrade/cn/res/resVersion.zip";

	public static String TARGET = "android";
	public static String TARGET_DEFAULT = "android";
	public static String RESOLUTION = "854*480";
	public static String RESOLUTION_DEFAULT = "854*480";
	public static int APK_VERSION_DEFAULT = 100;
	public static String VER_TAG = "s1";
	public static String VER_TAG_DEFAULT = "s1";
	
	//服务器配置文件地址
	
	public static String SERVER_VERSION_FILE_PATH = "";
	public static String SERVER_VERSION_FILE_NAME = "serverVersions.xml";
    public static String TEST_CONFIG_FILE = "config.data";
	public static String TEST_CONFIG_PATH = "";

	/**
	 * Built from the base path when the class loads; ServerVersions.loadFromFile replaces it with
	 * the alarmListUrl of each matching server entry.
	 */
	public static String ALARM_LIST_URL = "http://203.0.113.10/" + SERVER_VERSION_FILE_BASE_PATH + "alarm_mtsg.data";

	public static String APP_DATA_PATH = "";

}
