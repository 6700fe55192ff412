/*
 * Runs the button's callback partway through the click animation, reading the field at run time,
 * so the callback current at that moment is the one used.
 */
package com.ice.snorms.ui.weapon;

/**
 * A button callback task.
 */
class ButtonCallbackRunner implements Runnable {
	ButtonCallbackRunner(ButtonChangeListener listener) {
		this.listener = listener;
	}

	final ButtonChangeListener listener;

	public void run() {
		listener.button.callback.run();
	}
}
