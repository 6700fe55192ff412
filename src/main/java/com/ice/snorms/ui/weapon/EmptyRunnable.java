/*
 * Does nothing; it is the default TextMenuButton callback, so a button without setCallback still
 * has something to run.
 */
package com.ice.snorms.ui.weapon;

/**
 * An empty button callback.
 */
class EmptyRunnable implements Runnable {
	EmptyRunnable(TextMenuButton button) {
		this.button = button;
	}

	final TextMenuButton button;

	public void run() {
	}
}
