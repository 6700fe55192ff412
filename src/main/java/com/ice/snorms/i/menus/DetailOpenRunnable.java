/*
 * Runs at the end of the detail window's slide-in animation: it marks the window opened, then runs
 * the caller's optional callback.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.ui.weapon.WindowState;

class DetailOpenRunnable implements Runnable {

	final WeaponDetailDialog owner;
	private final Runnable callback;

	DetailOpenRunnable(WeaponDetailDialog weaponDetailDialog, Runnable callback) {
		owner = weaponDetailDialog;
		this.callback = callback;
	}

	@Override
	public void run() {
		owner.state = WindowState.opened;
		if(callback != null)
			callback.run();
	}
}
