/*
 * Opens the cheat window on top of the stats dialog's anchor.
 */
package com.ice.snorms.i.menus;

class OpenDebugRunnable implements Runnable {

	final StatsDialog owner;

	OpenDebugRunnable(StatsDialog statsDialog) {
		owner = statsDialog;
	}

	@Override
	public void run() {
		owner.anchor.showWindow(new CheatScreen());
	}
}
