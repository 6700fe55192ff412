package com.lorvovia.alienblitzfull;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The legacy save migration of MainActivity, run on an activity that is built but not created
 * (onCreate would go on to libGDX's initialize, which needs GL).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final byte[] SAVE_XML =
			"<?xml version=\"1.0\"?>\n<save><level id=\"3\" stars=\"2\"/></save>\n".getBytes(StandardCharsets.UTF_8);

	private MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).get();
	}

	@Test
	public void legacySlotOneBecomesSaveXml() throws Exception {
		writeLegacySlot(encodeLegacy(SAVE_XML));

		activity.migrateLegacySaves();

		assertArrayEquals(SAVE_XML, Files.readAllBytes(saveXml().toPath()));
	}

	@Test
	public void existingSaveXmlIsLeftAsItIs() throws Exception {
		byte[] current = "<save><level id=\"7\"/></save>".getBytes(StandardCharsets.UTF_8);
		Files.write(saveXml().toPath(), current);
		writeLegacySlot(encodeLegacy(SAVE_XML));

		activity.migrateLegacySaves();

		assertArrayEquals(current, Files.readAllBytes(saveXml().toPath()));
	}

	private File saveXml() {
		return new File(activity.getFilesDir(), "save.xml");
	}

	private void writeLegacySlot(byte[] data) throws Exception {
		File slot = new File(activity.getFilesDir(), "saves/SLOT 1.sno");
		slot.getParentFile().mkdirs();
		Files.write(slot.toPath(), data);
	}

	/** The inverse of MainActivity.decryptSave: gzip, mask with the activity's key, Base64. */
	private static byte[] encodeLegacy(byte[] xml) throws Exception {
		ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gzipped)) {
			out.write(xml);
		}
		byte[] data = gzipped.toByteArray();
		Field keyField = MainActivity.class.getDeclaredField("XOR_KEY");
		keyField.setAccessible(true);
		byte[] key = (byte[]) keyField.get(null);
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return Base64.getEncoder().encode(data);
	}
}
