/*
 * Swaps the map screen's current window for the episode select screen, with no callback.
 */
package com.ice.snorms.i.menus;

class OpenSubScreenRunnable implements Runnable {

	final MapSelectScreen owner;

	OpenSubScreenRunnable(MapSelectScreen mapSelectScreen) {
		owner = mapSelectScreen;
	}

	@Override
	public void run() {
		owner.anchor.replaceWindow(new EpisodeSelectScreen(), null);
	}
}
