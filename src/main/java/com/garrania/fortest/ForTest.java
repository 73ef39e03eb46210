/*
 * Holds test-mode settings parsed from a JSON config string, shared through the static instance
 * forTest. setConfig fills the flags, URL, tag and download texts, and falls back to setDefault
 * when the config is empty or unparsable. isTestValid and urlIsValid then combine these values.
 */
package com.garrania.fortest;

import com.hireal.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ForTest {

	private boolean isTest = false;
	private boolean isWhiteName = false;
	private String tag = "test";
	private String testURL = "";

	private String logTag = getClass().getSimpleName();

	private String downloadAPKDes = "";

	public String getDownloadAPK() {
		return downloadAPKDes;
	}

	public String getDownloadRES() {
		return downloadRESDes;
	}

	private String downloadRESDes = "";

	public static ForTest forTest = new ForTest();

	/**
	 * "".endsWith(str) is true only for an empty str, so null and empty strings are both invalid.
	 */
	public static boolean checkStringValid(String str) {
		if (str == null || "".endsWith(str)) {
			return false;
		}
		return true;
	}

	public String getTag() {
		return tag;
	}

	public String getURL() {
		return testURL;
	}

	public boolean isTestValid() {
		return isTest && isWhiteName;
	}

	public void setConfig(String config, String name) {
		try {
			Util.logI(logTag, config + "  " + name);
			if (checkStringValid(config)) {
				JSONObject json = new JSONObject(config);
				isTest = json.getBoolean("isTest");
				// This is a plain substring check on the nameList string: with nameList "u1,u2",
				// the name "u1" matches and so does "u". A null name throws NullPointerException,
				// which is not caught here.
				isWhiteName = json.getString("nameList").contains(name);
				testURL = json.getString("testURL");
				tag = json.getString("tag");
				// Absent download keys keep the earlier texts rather than resetting them.
				if (json.has("downloadAPKDes")) {
					downloadAPKDes = json.getString("downloadAPKDes");
				}
				if (json.has("downloadRESDes")) {
					downloadRESDes = json.getString("downloadRESDes");
				}
			} else {
				setDefault();
			}
		} catch (JSONException e) {
			setDefault();
			e.printStackTrace();
		}
	}

	public void setDefault() {
		isTest = false;
		isWhiteName = false;
		testURL = "";
		tag = "test";
		downloadAPKDes = "游戏有重要功能需要更新整包，大小为 %s M";
		downloadRESDes = "        游戏有更新，更新大小为 %s M。是否立即更新？取消将退出游戏。";
	}

	public void setDownloadAPK(String downloadAPKDes) {
		this.downloadAPKDes = downloadAPKDes;
	}

	public void setDownloadRES(String downloadRESDes) {
		this.downloadRESDes = downloadRESDes;
	}

	public boolean urlIsValid() {
		return isTestValid() && checkStringValid(testURL);
	}

}
