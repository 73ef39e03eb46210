/*
 * Reads a version descriptor from an XML stream and exposes the target, resolution, version
 * number, tag and URL root of its first item element through getters.
 */
package com.garrania.support;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClientVersion {

	private String mTarget = null;
	private String mResolution = null;
	private int mVersion = 0;
	private String mTag = null;
	private String mUrlRoot = null;

	public String getResolution() {
		return mResolution;
	}

	public String getTag() {
		return mTag;
	}

	public String getTarget() {
		return mTarget;
	}

	public String getUrlRoot() {
		return mUrlRoot;
	}

	public int getVersion() {
		return mVersion;
	}

	/**
	 * Returns true whenever parsing succeeds, even with no item element, in which case the fields
	 * keep their defaults; missing attributes come back as empty strings, and a version that is
	 * not an integer throws, so the method returns false after target and resolution were already
	 * set.
	 */
	public boolean loadFromFile(InputStream fromFile) {
		boolean rc = false;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(fromFile);
			Element root = doc.getDocumentElement();
			NodeList curVerList = root.getElementsByTagName("item");
			if (curVerList.getLength() > 0) {
				Element curVer = (Element) curVerList.item(0);
				mTarget = curVer.getAttribute("target");
				mResolution = curVer.getAttribute("resolution");
				mVersion = Integer.parseInt(curVer.getAttribute("version"));
				mTag = curVer.getAttribute("tag");
				mUrlRoot = curVer.getAttribute("url");
			}
			rc = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

}
