/*
 * Finishes a close animation: marks the window closed, detaches it from its parent, then runs the
 * optional callback.
 */
package com.ice.snorms.ui.weapon;

/**
 * Plain window closing task.
 */
class PlainWindowCloseTask implements Runnable {
	final PlainWindow window;
	private final Runnable callback;

	PlainWindowCloseTask(PlainWindow window, Runnable callback) {
		this.window = window;
		this.callback = callback;
	}

	public void run() {
		window.state = WindowState.closed;
		window.remove();
		if (callback != null) {
			callback.run();
		}
	}
}
