/*
 * Supplies the Android platform answers the shared game code asks for: whether rating is
 * supported, which store installed the app, and the screen size class. The store and screen
 * lookups both read MainActivity.instance, so they only work after the activity has set that field
 * in onCreate.
 */
package com.lorvovia.alienblitzfull;

import android.content.res.Configuration;

import com.ice.snorms.AdsManager;
import com.lorvovia.app.ScreenSize;
import com.lorvovia.app.Store;
import com.ice.core.Log2;

public class DeviceInfo extends AdsManager {
	/** Android knows its store, so the player may be asked to rate the game there. */
	@Override
	public boolean supportsRating() {
		return true;
	}

	@Override
	public Store getStore() {
		try {
			Log2.trace("Package name=" + MainActivity.instance.getPackageName());
	        // getInstallerPackageName returns null when no installer is recorded; contains then
	        // throws, the catch swallows it and the method falls through to Store.Unknown.
	        String installerPackage = MainActivity.instance.getPackageManager().getInstallerPackageName(MainActivity.instance.getPackageName());
	        Log2.trace("installerPackage=" + installerPackage);
	        // Matching is by substring and checked in this order, so an installer name containing
	        // both com.android and amazon counts as Google.
	        if (installerPackage.contains("com.android")) {
	        	return Store.Google;
	        } else if (installerPackage.contains("google")) {
	        	return Store.Google;
	        } else if (installerPackage.contains("amazon")) {
	        	return Store.Amazon;
	        }
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return Store.Unknown;
	}

	@Override
	public com.lorvovia.app.ScreenSize getScreenSize() {
		ScreenSize screenSize = null;
		// screenLayout packs several flags; masking with SCREENLAYOUT_SIZE_MASK keeps only the
		// size bits before comparing. NORMAL maps to medium, and any other value, such as
		// UNDEFINED, falls back to the superclass default.
		if ((MainActivity.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			screenSize = ScreenSize.xlarge;
		} else if ((MainActivity.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			screenSize = ScreenSize.large;
		} else if ((MainActivity.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			screenSize = ScreenSize.medium;
		} else if ((MainActivity.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			screenSize = ScreenSize.small;
		} else {
			screenSize = super.getScreenSize();
		}
		return screenSize;
	}
}
