/*
 * Makes a window container block input to actors behind it and, when a touch is released, resets
 * the hosted window's transition.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.ice.core.Log2;

/**
 * A listener for a window container.
 */
class WindowContainerListener extends InputListener {
	final WindowContainer container;

	WindowContainerListener(WindowContainer container) {
		this.container = container;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		Log2.logDebug("WindowContainer touchDown " + event);
		// Stopping the event keeps the press from reaching actors behind the container.
		event.stop();
		// Returning true keeps this listener receiving touchUp for the same touch.
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		Log2.logDebug("WindowContainer touchDragged " + event);
		super.touchDragged(event, x, y, pointer);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		Log2.logDebug("WindowContainer touchUp " + event);
		// Releasing a touch anywhere on the container runs the current window's back handler.
		this.container.window.transition.reset();
		// Stopping the event keeps the release from reaching actors behind the container.
		event.stop();
	}
}
