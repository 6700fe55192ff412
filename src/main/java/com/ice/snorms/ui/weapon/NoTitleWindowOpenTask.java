/*
 * Finishes an open animation: marks the window opened before running the optional callback, so the
 * callback sees the final state.
 */
package com.ice.snorms.ui.weapon;

/**
 * No title window opening task.
 */
class NoTitleWindowOpenTask implements Runnable {
	final NoTitleWindow window;
	private final Runnable callback;

	NoTitleWindowOpenTask(NoTitleWindow window, Runnable callback) {
		this.window = window;
		this.callback = callback;
	}

	public void run() {
		window.state = WindowState.opened;
		if (callback != null) {
			callback.run();
		}
	}
}
