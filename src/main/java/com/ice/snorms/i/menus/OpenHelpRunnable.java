/*
 * Swaps the map screen's current window for the extra maps screen, with no callback.
 */
package com.ice.snorms.i.menus;

class OpenHelpRunnable implements Runnable {

	final MapSelectScreen owner;

	OpenHelpRunnable(MapSelectScreen mapSelectScreen) {
		owner = mapSelectScreen;
	}

	@Override
	public void run() {
		owner.anchor.replaceWindow(new ExtraMapsScreen(), null);
	}
}
