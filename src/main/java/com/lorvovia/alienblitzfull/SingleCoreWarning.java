/*
 * Runnable that shows a long Toast warning that the device has a single core; MainActivity posts
 * it with runOnUiThread, and any exception from the Toast is only printed.
 */
package com.lorvovia.alienblitzfull;

import android.app.Activity;
import android.widget.Toast;

class SingleCoreWarning implements Runnable {
	private final Activity context;
	final MainActivity owner;
	SingleCoreWarning(MainActivity owner, Activity context) {
		this.owner = owner;
		this.context = context;
	}
	@Override
	public void run() {
		try {
			Toast.makeText(context, "Single core device detected, your device might not be able to run this game correctly", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
