/*
 * Android entry point that boots the game: onCreate installs DeviceInfo as the platform, moves
 * older saves into a single plain save.xml, publishes itself in the static instance field, then
 * starts the libGDX application with GameApp. Other classes read MainActivity.instance to reach
 * the Android context, so it must be set before the controller probe and any DeviceInfo store
 * lookup. Back and Menu keys are forwarded to the game, and onDestroy tears the engine down before
 * the activity goes away.
 */
package com.lorvovia.alienblitzfull;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.ice.core.codec.Decoder;
import com.ice.engine.GameEngine;
import com.ice.game.error.GameException;
import com.ice.core.Log2;
import com.ice.core.StreamUtils;
import com.ice.snorms.GameApp;
import com.lorvovia.app.MicroGame;
import com.lorvovia.controller.MogaController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class MainActivity extends AndroidApplication {
	/**
	 * Repeating XOR key used by decryptSave; its bytes are taken with the platform default
	 * charset.
	 */
	private static final byte[] XOR_KEY="It's time to kick ass and chew bubble gum... and I'm all outta gum.".getBytes();
	public static MainActivity instance = null;
	
	/**
	 * Write the contents of a byte-array to a file.
	 * @param f The file to write to.
	 * @param data The data to write.
	 * @throws IOException
	 */
	public static void writeFile(File f, byte[] data) throws IOException {
	    // The false flag truncates any existing file, so the target ends up holding exactly data.
	    FileOutputStream fileOutput = new FileOutputStream(f,false);
	    fileOutput.write(data);
	    fileOutput.close();
	}
	/**
	 * Read the contents of a file into a byte-array.
	 * @param f The file to read from.
	 * @throws IOException
	 */
	public static byte[] readFile(File f) throws IOException {
		FileInputStream fileInput = new FileInputStream(f);
		byte[] buf = StreamUtils.readAll(fileInput);
		fileInput.close();
		return buf;
	}
	/** Decodes an encrypted save: decode, XOR with the key, then gunzip. */
    public static byte[] decryptSave(byte[] data) {
        try {
        	int keyIndex = 0;
        	// Decoder.decode runs first, and the XOR below then rewrites the decoded array in
        	// place. Byte i is paired with key byte i modulo the key length, so after the last key
        	// byte the index wraps back to the first.
        	data = Decoder.decode(data);
    		for (int i=0;i<data.length;i++) {
    			byte keyB = XOR_KEY[keyIndex];
    			data[i] = (byte)(keyB ^ data[i]);
    			keyIndex++;
    			if (keyIndex >= XOR_KEY.length) {
    				keyIndex = 0;
    			}
    		}
	        // Only after the XOR is the buffer a gzip stream, which is inflated and read to the
	        // end.
	        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
	        InputStream stream = new GZIPInputStream(inputStream);
	        return StreamUtils.readAll(stream);
        } catch (Exception e) {
            // Any decode, XOR or gzip failure surfaces as an unchecked GameException.
            throw new GameException(e);
        }
    }
	
	/**
	 * Runs only when save.xml is absent, so an existing save is never overwritten. Sources are
	 * tried in order and the first that exists wins: this app's encrypted slot 1, then the demo
	 * package's plain save.xml, then the demo's encrypted slot 1.
	 */
	public void migrateLegacySaves() {
		Log2.logDebug("checkSave");
		File normalSaveFile = new File(this.getFilesDir(), "save.xml");
		if (!normalSaveFile.exists()) {
			Log2.logDebug("checkSave no save");
			try {
				File cryptedSaveFile = new File(this.getFilesDir(), "saves/SLOT 1.sno");
				if (cryptedSaveFile.exists()) {
					Log2.logDebug("checkSave cryptedSaveFile");
					// Copy existing save for slot 1 to One True Save File.
					writeFile(normalSaveFile, decryptSave(readFile(cryptedSaveFile)));
				} else {
					String demoPackage = "com.lorvovia.alienblitz";
					// If the demo package is not installed this throws; the catch below prints it
					// and no save is created.
					PackageInfo pInfo = this.getPackageManager().getPackageInfo(demoPackage, 0);
					File demoSaveFile = new File(new File(pInfo.applicationInfo.dataDir), "files/save.xml");
					if (demoSaveFile.exists()) {
						Log2.logDebug("checkSave demoSaveFile");
						writeFile(normalSaveFile, readFile(demoSaveFile));
					} else {
						File demoCryptedSaveFile = new File(new File(pInfo.applicationInfo.dataDir), "files/saves/SLOT 1.sno");
						if (demoCryptedSaveFile.exists()) {
							Log2.logDebug("checkSave demoCryptedSaveFile");
							writeFile(normalSaveFile, decryptSave(readFile(demoCryptedSaveFile)));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean allowsInitialize() {
        return true;
	}
	
	public void setMaxBrightness() { 
		try {
			WindowManager.LayoutParams layout = getWindow().getAttributes();
			layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
			getWindow().setAttributes(layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	@Override
    public void onBackPressed() {
		// Back is routed only to the platform handler; super is not called, so the activity is not
		// finished here.
		MicroGame.platform.handleBackPress();
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MicroGame.platform = new DeviceInfo();
        migrateLegacySaves();
        // Set after migration, which only uses this, but before MogaController, whose init reads
        // MainActivity.instance.
        instance = this;
        setMaxBrightness();
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        try {
			MogaController controller = new MogaController();
	        if (controller.isConnected()) {
	        	Log2.logDebug("Got moga already!");
	        } else {
	        	Log2.logDebug("No moga yet");
	        }
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
        if (!GameEngine.isMultiCore())
        	runOnUiThread(new SingleCoreWarning(this, this));
        if (allowsInitialize()) {
	        initialize(new GameApp(), cfg);
	        // graphics exists only after initialize has run, so keep-screen-on has to follow it.
	        this.graphics.getView().setKeepScreenOn(true);
        }
    }
    @Override
    protected void onDestroy() {
        // The engine is destroyed only when present, and exit() is called only when
        // GameEngine.instance exists.
        if (GameEngine.instance != null && GameEngine.instance.getEngine() != null) {
        	GameEngine.instance.getEngine().destroy();
        }
    	if (GameEngine.instance != null)
    		GameEngine.instance.exit();
    	super.onDestroy();
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				// Menu is handed to GameApp.instance2.refreshPausedLevel and returns true,
				// consuming the key; all other keys go to the default handler.
				GameApp.instance2.refreshPausedLevel();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
