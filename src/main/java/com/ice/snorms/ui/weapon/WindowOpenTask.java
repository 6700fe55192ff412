package com.ice.snorms.ui.weapon;

/**
 * A window-container wrapping task to execute once the window opens; before running the callback, it clears the focus manager of any detached focusables.
 */
class WindowOpenTask implements Runnable {
	final WindowContainer container;
	private final Runnable callback;

	WindowOpenTask(WindowContainer container, Runnable callback) {
		this.container = container;
		this.callback = callback;
	}

	public void run() {
		// Detached focusables are pruned only when a callback is given, so opening through
		// showWindow skips the pruning.
		if (callback != null) {
			FocusManager.instance.removeDetached();
			callback.run();
		}
	}
}
