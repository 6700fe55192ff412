/*
 * Finishes an open animation: marks the window opened before running the optional callback, so the
 * callback sees the final state.
 */
package com.ice.snorms.ui.weapon;

/**
 * Plain window opening task.
 */
class PlainWindowOpenTask implements Runnable {
	final PlainWindow window;
	private final Runnable callback;

	PlainWindowOpenTask(PlainWindow window, Runnable callback) {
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
