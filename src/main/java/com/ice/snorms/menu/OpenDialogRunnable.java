/*
 * Callback that opens a new OptionsScreen in the primary window container of its owner's screen.
 */
package com.ice.snorms.menu;

import com.ice.snorms.menu2.OptionsScreen;

class OpenDialogRunnable implements Runnable {
	final MainMenuTable owner;

	OpenDialogRunnable(MainMenuTable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.screen.primaryControls.showWindow(new OptionsScreen());
	}
}
