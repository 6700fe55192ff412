/*
 * FlagHolder whose reset closes the map select screen's current window.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.ui.weapon.FlagHolder;

class MenuCloseListener extends FlagHolder {

	final MapSelectScreen owner;

	MenuCloseListener(MapSelectScreen mapSelectScreen) {
		owner = mapSelectScreen;
	}

	@Override
	public void reset() {
		// The base reset runs first; the window is then closed with no callback.
		super.reset();
		owner.anchor.closeWindow(null);
	}
	
}
