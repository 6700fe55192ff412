/*
 * Runs at the end of the detail window's slide-out animation: it marks the window closed, takes it
 * off the stage, then runs the caller's callback.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.ui.weapon.WindowState;

class DetailCloseRunnable implements Runnable {

	final WeaponDetailDialog owner;
	private final Runnable callback;

	DetailCloseRunnable(WeaponDetailDialog weaponDetailDialog, Runnable callback) {
		owner = weaponDetailDialog;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The state is set before removal and before the callback, so the callback already sees
		// the window as closed.
		owner.state = WindowState.closed;
		
		owner.remove();
		
		if(callback != null)
			callback.run();
	}
}
