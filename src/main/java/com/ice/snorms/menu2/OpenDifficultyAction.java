/*
 * Opens a DifficultyScreen whose callback, ReturnToOptionsAction, reaches back through this action
 * to show a new OptionsScreen.
 */
package com.ice.snorms.menu2;

class OpenDifficultyAction implements Runnable {
	final OptionsScreen owner;

	OpenDifficultyAction(OptionsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.anchor.showWindow(new DifficultyScreen(new ReturnToOptionsAction(this)));
	}
}
