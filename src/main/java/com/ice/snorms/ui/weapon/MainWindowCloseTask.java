/*
 * Finishes a close animation: marks the window closed, detaches it from its parent, then runs the
 * optional callback.
 */
package com.ice.snorms.ui.weapon;

/**
 * Main window closing task.
 */
class MainWindowCloseTask implements Runnable {
	final MainWindow window;
	private final Runnable callback;

	MainWindowCloseTask(MainWindow window, Runnable callback) {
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
