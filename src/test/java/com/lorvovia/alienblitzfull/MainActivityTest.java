/*
 * Runs MainActivity under Robolectric and checks what it does before libGDX needs GL: setting
 * MicroGame.platform to a DeviceInfo, setting MainActivity.instance, and turning an encoded legacy
 * save slot into save.xml. Tests write the slot with writeLegacySlot from bytes made by
 * encodeLegacy, which reverses the activity's own decoding. The migrated save.xml can therefore be
 * compared byte for byte with SAVE_XML. tearDown clears both statics, so one test's activity does
 * not reach the next.
 */
package com.lorvovia.alienblitzfull;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.lorvovia.app.MicroGame;

/**
 * MainActivity started as Android starts it, with the app's manifest, up to where libGDX needs GL.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A small save document: both the content written into the legacy slot and the expected
	 * save.xml after migration.
	 */
	private static final byte[] SAVE_XML =
			"<?xml version=\"1.0\"?>\n<save><level id=\"3\" stars=\"2\"/></save>\n".getBytes(StandardCharsets.UTF_8);

	@After
	public void tearDown() {
		MainActivity.instance = null;
		MicroGame.platform = null;
	}

	@Test
	public void createRunsItsOwnStepsThenStopsAtGl() throws Exception {
		// The slot is written into the application's files directory before the activity is built,
		// so create finds it.
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		writeLegacySlot(files, encodeLegacy(SAVE_XML));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

		// onCreate's last step, libGDX's initialize, opens its GL surface through EGL, whose
		// native half Robolectric does not have: it stops there, after the activity's own steps.
		UnsatisfiedLinkError noEgl = assertThrows(UnsatisfiedLinkError.class, controller::create);
		assertTrue(noEgl.getMessage().contains("EGLImpl._nativeClassInit"));

		MainActivity activity = controller.get();
		assertEquals("com.lorvovia.alienblitzfull", activity.getPackageName());
		assertTrue(MicroGame.platform instanceof DeviceInfo);
		// save.xml must equal SAVE_XML byte for byte, which shows the slot was decoded and
		// unzipped during create.
		assertArrayEquals(SAVE_XML, Files.readAllBytes(new File(files, "save.xml").toPath()));
		assertSame(activity, MainActivity.instance);
		// The MOGA probe reached the SDK stand-in's init, which logs that there is no MOGA service.
		assertFalse(ShadowLog.getLogsForTag("MOGA").isEmpty());
	}

	@Test
	public void existingSaveXmlIsLeftAsItIs() throws Exception {
		// The activity is built but not created, so migration runs only at the explicit call
		// below.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		File saveXml = new File(activity.getFilesDir(), "save.xml");
		byte[] current = "<save><level id=\"7\"/></save>".getBytes(StandardCharsets.UTF_8);
		// save.xml exists before migration, and the slot holds different content. Migration must
		// leave the existing file as it is.
		Files.write(saveXml.toPath(), current);
		writeLegacySlot(activity.getFilesDir(), encodeLegacy(SAVE_XML));

		activity.migrateLegacySaves();

		assertArrayEquals(current, Files.readAllBytes(saveXml.toPath()));
	}

	private static void writeLegacySlot(File files, byte[] data) throws Exception {
		// The legacy slot is "SLOT 1.sno" in a saves directory, which is created first if absent.
		File slot = new File(files, "saves/SLOT 1.sno");
		slot.getParentFile().mkdirs();
		Files.write(slot.toPath(), data);
	}

	/** The inverse of MainActivity.decryptSave: gzip, mask with the activity's key, Base64. */
	private static byte[] encodeLegacy(byte[] xml) throws Exception {
		ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
		// The gzip stream is closed before its bytes are read, so the trailer is written.
		try (GZIPOutputStream out = new GZIPOutputStream(gzipped)) {
			out.write(xml);
		}
		byte[] data = gzipped.toByteArray();
		// The key is read by reflection from the activity's private static field, so the test uses
		// the same key as the activity.
		Field keyField = MainActivity.class.getDeclaredField("XOR_KEY");
		keyField.setAccessible(true);
		byte[] key = (byte[]) keyField.get(null);
		for (int i = 0; i < data.length; i++) {
			// Each byte is XORed with the key byte at i modulo the key length, which repeats the
			// key over the whole data.
			data[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return Base64.getEncoder().encode(data);
	}
}
