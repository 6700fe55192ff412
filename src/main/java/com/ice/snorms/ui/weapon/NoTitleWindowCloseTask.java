/*
 * Finishes a close animation: marks the window closed, detaches it from its parent, then runs the
 * optional callback.
 */
package com.ice.snorms.ui.weapon;

/**
 * No title window closing task.
 */
class NoTitleWindowCloseTask implements Runnable {
	final NoTitleWindow window;
	private final Runnable callback;

	NoTitleWindowCloseTask(NoTitleWindow window, Runnable callback) {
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
