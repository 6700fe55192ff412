/*
 * On reset, runs the FlagHolder reset and then closes the end-level window with no callback;
 * unlike the cheat listener it rebuilds nothing.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.ui.weapon.FlagHolder;

class EndLevelCloseListener extends FlagHolder {

	private final EndLevelScreen screen;

	EndLevelCloseListener(EndLevelScreen screen) {
		this.screen = screen;
	}

	@Override
	public void reset() {
		super.reset();
		screen.anchor.closeWindow((Runnable) null);
	}

}
