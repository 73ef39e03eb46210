/*
 * Holds a resource version list parsed from XML. The root's value attribute is the list version,
 * and each child element maps its name to a value string and to a numeric size. The file comes
 * from the class's resources, a plain path, or a zip that is unpacked first.
 */
package com.garrania.support;

import android.content.SharedPreferences;

import com.hireal.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResVersions {

	/**
	 * The two maps are never cleared, so repeated loads add or overwrite entries; the getters
	 * return these live maps.
	 */
	private HashMap<String, String> mItemMap = new HashMap<String, String>();
	private HashMap<String, Long> mSizeMap = new HashMap<String, Long>();
	private int mVersion;

	private boolean exist(String key) {
		return this.mItemMap.containsKey(key);
	}

	private String getValue(String key) {
		return this.mItemMap.get(key);
	}

	private void setValue(String key, String value) {
		this.mItemMap.put(key, value);
	}

	/**
	 * Clears everything the editor's preferences held, writes one string per item and commits
	 * synchronously; sizes and the version are not stored.
	 */
	public void assignToSharedpreferences(SharedPreferences.Editor outEdit) {
		outEdit.clear();
		Set<Entry<String, String>> mSet = mItemMap.entrySet();
		for (Entry<String, String> e : mSet) {
			outEdit.putString(e.getKey(), e.getValue());
		}
		outEdit.commit();
	}

	public HashMap<String, String> getMap() {
		return this.mItemMap;
	}

	public HashMap<String, Long> getSizeMap() {
		return this.mSizeMap;
	}

	public int getVersion() {
		return mVersion;
	}

	public boolean loadFromFile(String fileName, boolean inAssets) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			if (inAssets) {
				InputStream in = getClass().getResourceAsStream(fileName);
				try {
					doc = builder.parse(in);
				} finally {
					in.close();
				}
			} else {

				FileInputStream ins = new FileInputStream(fileName);
				try {
					doc = builder.parse(ins);
				} finally {
					ins.close();
				}
			}

			Element root = doc.getDocumentElement();
			// Example: a root with value "12" and a child with name "a.png", value "x1" and size
			// "2048" gives version 12, maps a.png to x1 in the item map and to 2048 in the size
			// map. A child without a numeric size makes parseLong throw after its value was
			// stored, so the method returns false with a partly filled map.
			int version = Integer.parseInt(root.getAttribute("value"));
			mVersion = version;
			NodeList items = root.getChildNodes();
			int count = items.getLength();
			for (int i = 0; i < count; i++) {
				Node item = items.item(i);
				if (item instanceof Element) {
					Element e = (Element) item;
					this.mItemMap.put(e.getAttribute("name"),
							e.getAttribute("value"));

					this.mSizeMap.put(e.getAttribute("name"), Long.parseLong(e.getAttribute("size")));
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean loadFromZip(String filename) {
		String folder = FileUtils.getFilePath(filename);
		if(FileUtils.unzip(filename, folder)){
			return loadFromFile(folder + File.separator + Config.RESOURCE_VERSION_FILE_NAME, false);
		}
		return false;
	}
}
