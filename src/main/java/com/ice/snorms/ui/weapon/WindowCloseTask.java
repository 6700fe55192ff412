package com.ice.snorms.ui.weapon;

/**
 * A window-container wrapping task to execute once the window closes.
 */
class WindowCloseTask implements Runnable {
	final WindowContainer container;
	private final Runnable callback;

	WindowCloseTask(WindowContainer container, Runnable callback) {
		this.container = container;
		this.callback = callback;
	}

	/**
	 * Runs after the window's close animation; hides the container before handing over to the
	 * caller's callback.
	 */
	public void run() {
		container.window.onOpened();
		container.setVisible(false);
		if (callback != null) {
			callback.run();
		}
	}
}
