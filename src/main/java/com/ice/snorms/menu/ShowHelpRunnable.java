/*
 * Callback that opens a new TitleScreen in the primary window container of its owner's screen.
 */
package com.ice.snorms.menu;

import com.ice.snorms.i.menus.TitleScreen;

class ShowHelpRunnable implements Runnable {
	final MainMenuTable owner;
	ShowHelpRunnable(MainMenuTable owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.screen.primaryControls.showWindow(new TitleScreen());
	}
}
