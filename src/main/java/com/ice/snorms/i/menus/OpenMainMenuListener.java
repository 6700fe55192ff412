/*
 * On reset, runs the FlagHolder reset and then shows a new OptionsScreen through the credits
 * window's anchor, instead of only closing the window.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.menu2.OptionsScreen;
import com.ice.snorms.ui.weapon.FlagHolder;

class OpenMainMenuListener extends FlagHolder {

	private final CreditsScreen screen;

	OpenMainMenuListener(CreditsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void reset() {
		super.reset();
		screen.anchor.showWindow(new OptionsScreen());
	}

}
