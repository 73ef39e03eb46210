package com.garrania.support;

import com.garrania.plugin.Bridge;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VersionFilesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String RES = "<resVersion value=\"7\"><item name=\"a.lua\" value=\"m1\" size=\"10\"/>"
			+ "<item name=\"b/c.png\" value=\"m2\" size=\"2048\"/></resVersion>";

	@Test
	public void serverVersionsKeepsOnlyThisSubChannelsEntries() throws Exception {
		File xml = tmp.newFile("serverVersions.xml");
		Files.write(xml.toPath(), ("<versions>"
				+ "<item platform=\"other\" target=\"android\" resolution=\"854*480\" version=\"9\" tag=\"s1\" resVersion=\"9\""
				+ " resurl=\"o/\" appurl=\"o.apk\" alarmListUrl=\"o.data\" alarmDelayTime=\"9\"/>"
				+ "<item platform=\"" + Bridge.getSubChannel() + "\" target=\"android\" resolution=\"854*480\" version=\"3\""
				+ " tag=\"s1\" resVersion=\"4\" resurl=\"r/\" appurl=\"a.apk\" alarmListUrl=\"l.data\" alarmDelayTime=\"2\"/>"
				+ "</versions>").getBytes());
		ServerVersions versions = new ServerVersions();
		assertTrue(versions.loadFromFile(xml.getPath()));

		ServerVersions.VersionItem item = versions.findItem("android", "854*480", "s1");
		assertEquals(3, item.version);
		assertEquals(4, item.resVersion);
		assertEquals("r/", item.resUrl);
		assertEquals("l.data", Config.ALARM_LIST_URL);
		assertNull(versions.findItem("android", "854*480", "s2"));
		assertFalse(new ServerVersions().loadFromFile(tmp.getRoot() + "/missing.xml"));
	}

	@Test
	public void resVersionsLoadFromTheAssetAFileAndAZip() throws Exception {
		ResVersions asset = new ResVersions();
		assertTrue(asset.loadFromFile(Config.RESOURCE_VERSION_SAVE_PATH, true));
		assertEquals(1, asset.getVersion());
		assertEquals(Long.valueOf(49), asset.getSizeMap().get("src/config.lua"));

		File xml = tmp.newFile("res.xml");
		Files.write(xml.toPath(), RES.getBytes());
		ResVersions file = new ResVersions();
		assertTrue(file.loadFromFile(xml.getPath(), false));
		assertEquals(7, file.getVersion());
		assertEquals("m2", file.getMap().get("b/c.png"));
		assertEquals(Long.valueOf(2048), file.getSizeMap().get("b/c.png"));

		File zip = new File(tmp.newFolder("dl"), "resVersion.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(Config.RESOURCE_VERSION_FILE_NAME));
		out.write(RES.getBytes());
		out.close();
		ResVersions zipped = new ResVersions();
		assertTrue(zipped.loadFromZip(zip.getPath()));
		assertEquals(file.getMap(), zipped.getMap());
		assertFalse(new ResVersions().loadFromZip(xml.getPath()));
	}

	@Test
	public void clientVersionReadsItsFirstItem() {
		ClientVersion version = new ClientVersion();
		assertTrue(version.loadFromFile(new ByteArrayInputStream(("<v><item target=\"android\" resolution=\"854*480\""
				+ " version=\"5\" tag=\"s1\" url=\"http://u\"/><item target=\"ios\" version=\"6\"/></v>").getBytes())));
		assertEquals("android", version.getTarget());
		assertEquals(5, version.getVersion());
		assertEquals("http://u", version.getUrlRoot());

		ClientVersion none = new ClientVersion();
		assertTrue(none.loadFromFile(new ByteArrayInputStream("<v/>".getBytes())));
		assertNull(none.getTarget());
		assertEquals(0, none.getVersion());
	}
}
