package com.ice.snorms.ui.weapon;

/**
 * A window-container wrapping task to execute once the window closes; this will open another window.
 */
class WindowReplaceTask implements Runnable {
	final WindowContainer container;
	private final DialogWindow next;
	private final Runnable callback;

	WindowReplaceTask(WindowContainer container, DialogWindow next, Runnable callback) {
		this.container = container;
		this.next = next;
		this.callback = callback;
	}

	/**
	 * Installs the queued window and opens it once the previous one has closed.
	 */
	public void run() {
		container.setWindow(next).openWindow(callback);
	}
}
