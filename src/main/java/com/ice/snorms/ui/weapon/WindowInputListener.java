/*
 * Input listener on a DialogWindow that stops touch-down and touch-up events so they do not reach
 * actors behind it. Returning true from touchDown makes this listener receive the rest of that
 * touch; key releases go unhandled and drags keep default handling.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class WindowInputListener extends InputListener {
	final DialogWindow window;

	WindowInputListener(final DialogWindow window) {
		this.window = window;
	}

	@Override
	public boolean keyUp(InputEvent event, int keycode) {
		return false;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		event.stop();
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		super.touchDragged(event, x, y, pointer);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		event.stop();
	}
}
