/*
 * Sets the button's enabled flag back to true as the final step of the click animation, so clicks
 * are accepted again.
 */
package com.ice.snorms.ui.weapon;

/**
 * A button reenable task.
 */
class ButtonReenabler implements Runnable {
	ButtonReenabler(ButtonChangeListener listener) {
		this.listener = listener;
	}

	final ButtonChangeListener listener;

	public void run() {
		listener.button.enabled = true;
	}
}
