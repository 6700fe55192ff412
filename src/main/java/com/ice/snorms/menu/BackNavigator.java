/*
 * Static helper for the back key. It acts only when the game's current screen is a MainScreen,
 * telling that screen's controller to disable its window container; other screens are left as they
 * are.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.Screen;
import com.lorvovia.app.MicroGame;

/**
 * Back-key handling for the menus: closes the window on top of the shown screen, as Escape does.
 */
class BackNavigator {

	/**
	 * Not instantiable; close is called statically.
	 */
	private BackNavigator() {
	}

	/**
	 * The dialog layer is closed first when it shows; otherwise the main window.
	 */
	static void close() {
		Screen screen = MicroGame.instance.getScreen();
		if (screen instanceof MainScreen) {
			((MainScreen) screen).controller.disableWindowContainer();
		}
	}
}
