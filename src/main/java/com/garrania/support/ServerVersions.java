/*
 * Parses the server version list from a file, keeps only the entries whose platform attribute
 * equals Bridge's sub-channel, and lets callers pick one entry by target, resolution and tag.
 * Parsing also pushes the alarm delay seed and the alarm list URL into MyAlarm and Config.
 */
package com.garrania.support;

import android.util.Log;

import com.garrania.alarm.MyAlarm;
import com.garrania.plugin.Bridge;

import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerVersions {
	public class VersionItem {
		public String apkUrl;
		public String resolution;
		public String resUrl;
		public int resVersion;
		public String tag;
		public String target;
		public int version;
	}

	private ArrayList<VersionItem> mItemList = new ArrayList<VersionItem>();

	/**
	 * Linear search for the first entry whose target, resolution and tag all match exactly, for
	 * example findItem("android", "854*480", "s1"); with no match it logs an error with the
	 * current stack and returns null.
	 */
	public VersionItem findItem(String target, String resolution, String tag) {
		for (int i = 0; i < this.mItemList.size(); ++i) {
			VersionItem item = this.mItemList.get(i);
			if ((item.target.equals(target))
			&&(item.resolution.equals(resolution))
			&&(item.tag.equals(tag))) {
				return item;
			}
		}
		Log.e("Tiny", "serverVersions.xml lose target platform!!! Please check file to update",new Exception().fillInStackTrace());
		return null;
	}

	public boolean loadFromFile(String fromFile) {
		boolean rc = false;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			FileInputStream in = new FileInputStream(fromFile);
			Document doc;
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}

			Element root = doc.getDocumentElement();
			NodeList apks = root.getChildNodes();
			int count = apks.getLength();
			for (int i = 0; i < count; i++) {
				Node apk = apks.item(i);
				if ((apk instanceof Element)) {
					Element apkItem = (Element) apk;
					// Entries for other platforms are skipped; each matching entry overwrites
					// MyAlarm.DelayTimeSeed and Config.ALARM_LIST_URL, so the last match decides
					// them. A missing or non-numeric version, resVersion or alarmDelayTime throws,
					// leaves the earlier entries in the list and makes the method return false.
					if (apkItem.getAttribute("platform").equals(Bridge.getSubChannel())) {
						VersionItem itemTmp = new VersionItem();
						itemTmp.target = apkItem.getAttribute("target");
						itemTmp.resolution = apkItem.getAttribute("resolution");
						itemTmp.version = Integer.parseInt(apkItem.getAttribute("version"));
						itemTmp.tag = apkItem.getAttribute("tag");
						itemTmp.apkUrl = apkItem.getAttribute("appurl");
						itemTmp.resUrl = apkItem.getAttribute("resurl");
						itemTmp.resVersion = Integer.parseInt(apkItem.getAttribute("resVersion"));
						MyAlarm.DelayTimeSeed = Long.parseLong(apkItem.getAttribute("alarmDelayTime"));
						Config.ALARM_LIST_URL = apkItem.getAttribute("alarmListUrl");
						this.mItemList.add(itemTmp);
					}
				}
			}
			rc = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}
}
