/*
 * On reset, runs the FlagHolder reset and then rebuilds the stats panel when the anchor's screen
 * is a MainScreen2, so changed save values show. It then closes the window with no callback.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.ui.weapon.FlagHolder;

class CloseCheatMenuListener extends FlagHolder {

	private final CheatScreen screen;

	CloseCheatMenuListener(CheatScreen screen) {
		this.screen = screen;
	}

	@Override
	public void reset() {
		super.reset();
		if (screen.anchor.screen instanceof MainScreen2) {
			((MainScreen2) screen.anchor.screen).statsPanel.buildContent();
		}
		screen.anchor.closeWindow((Runnable) null);
	}

}
