/*
 * FlagHolder whose reset closes the title screen's current window.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.ui.weapon.FlagHolder;

class ReturnCloseListener extends FlagHolder {

	final TitleScreen owner;

	ReturnCloseListener(TitleScreen titleScreen) {
		owner = titleScreen;
	}

	@Override
	public void reset() {
		// The base reset runs first; the window is then closed with no callback.
		super.reset();
		owner.anchor.closeWindow(null);
	}
	
}
