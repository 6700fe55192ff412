/*
 * Checks how DeviceInfo derives the store from the installer package name and the screen size from
 * the configuration. Both are read through MainActivity.instance, which each test sets and
 * tearDown clears, so no activity reaches the next test.
 */
package com.lorvovia.alienblitzfull;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorvovia.app.ScreenSize;
import com.lorvovia.app.Store;

/**
 * Store and screen size as DeviceInfo reads them from the activity in MainActivity.instance.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	@After
	public void tearDown() {
		MainActivity.instance = null;
	}

	@Test
	public void storeFollowsInstallerName() {
		// The activity is only built, not created. The same activity and DeviceInfo are reused
		// while the installer name changes between calls.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		MainActivity.instance = activity;
		DeviceInfo deviceInfo = new DeviceInfo();

		assertEquals(Store.Google, storeFor(activity, deviceInfo, "com.android.vending"));
		assertEquals(Store.Google, storeFor(activity, deviceInfo, "com.google.android.feedback"));
		assertEquals(Store.Amazon, storeFor(activity, deviceInfo, "com.amazon.venezia"));
		// An unlisted installer name and a missing one (null) both give Store.Unknown.
		assertEquals(Store.Unknown, storeFor(activity, deviceInfo, "org.example.market"));
		assertEquals(Store.Unknown, storeFor(activity, deviceInfo, null));
	}

	@Test
	public void screenSizeFollowsConfiguration() {
		assertEquals(ScreenSize.small, screenSizeFor("small"));
		// Android's "normal" size qualifier maps to ScreenSize.medium; the other three keep their
		// names.
		assertEquals(ScreenSize.medium, screenSizeFor("normal"));
		assertEquals(ScreenSize.large, screenSizeFor("large"));
		assertEquals(ScreenSize.xlarge, screenSizeFor("xlarge"));
	}

	private static Store storeFor(MainActivity activity, DeviceInfo deviceInfo, String installer) {
		// Records the installer of the activity's own package, then asks getStore.
		activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), installer);
		return deviceInfo.getStore();
	}

	/** A fresh activity picks up the qualifiers set before it is built. */
	private static ScreenSize screenSizeFor(String qualifier) {
		RuntimeEnvironment.setQualifiers(qualifier);
		// The qualifiers are set before the activity is built, and a new DeviceInfo is made for
		// each call.
		MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
		return new DeviceInfo().getScreenSize();
	}
}
