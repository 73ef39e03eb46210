package com.garrania.fortest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForTestTest {

	private static final String CONFIG = "{\"isTest\":true,\"nameList\":\"imei1,imei2\",\"testURL\":\"http://t\",\"tag\":\"t1\"";

	@Test
	public void configTurnsTestModeOnForANameOnTheList() {
		ForTest t = new ForTest();
		t.setDefault();
		t.setConfig(CONFIG + ",\"downloadAPKDes\":\"apk %s\",\"downloadRESDes\":\"res %s\"}", "imei2");
		assertTrue(t.isTestValid());
		assertTrue(t.urlIsValid());
		assertEquals("http://t", t.getURL());
		assertEquals("t1", t.getTag());
		assertEquals("apk %s", t.getDownloadAPK());
		assertEquals("res %s", t.getDownloadRES());

		t.setConfig(CONFIG + "}", "imei3");
		assertFalse(t.isTestValid());
		assertFalse(t.urlIsValid());
		assertEquals("apk %s", t.getDownloadAPK());
	}

	@Test
	public void malformedOrEmptyConfigFallsBackToDefaults() {
		for (String config : new String[] {"{\"isTest\":true", "", null, "{\"isTest\":true}"}) {
			ForTest t = new ForTest();
			t.setConfig(CONFIG + "}", "imei1");
			t.setConfig(config, "imei1");
			assertFalse(config, t.isTestValid());
			assertEquals("test", t.getTag());
			assertEquals("", t.getURL());
			assertTrue(t.getDownloadAPK().contains("%s"));
		}
	}
}
