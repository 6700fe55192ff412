/*
 * Stage key listener that drives a MainScreen's focus manager on key release. Down and up move
 * focus, enter activates, escape calls disableWindowContainer, and the delete key calls the
 * screen's onEnter.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class KeyInputListener extends InputListener {
	final MainScreen screen;
	KeyInputListener(MainScreen screen) {
		this.screen = screen;
	}
	@Override
	public boolean keyUp(InputEvent event, int keycode) {
		if (keycode == Input.Keys.DOWN) {
			screen.controller.focusNext();
		}
		if (keycode == Input.Keys.UP) {
			screen.controller.focusPrevious();
		}
		if (keycode == Input.Keys.ENTER) {
			screen.controller.activateFocused();
		}
		if (keycode == Input.Keys.ESCAPE) {
			screen.controller.disableWindowContainer();
		}
		if (keycode == Input.Keys.DEL) {
			screen.onEnter();
		}
		// Acting on release means a held key acts only once. The base call returns false, so the
		// event is not marked handled.
		return super.keyUp(event, keycode);
	}
}
