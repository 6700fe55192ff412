/*
 * Finishes an open animation: marks the window opened before running the optional callback, so the
 * callback sees the final state.
 */
package com.ice.snorms.ui.weapon;

/**
 * Main window opening task.
 */
class MainWindowOpenTask implements Runnable {
	final MainWindow window;
	private final Runnable callback;

	MainWindowOpenTask(MainWindow window, Runnable callback) {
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
