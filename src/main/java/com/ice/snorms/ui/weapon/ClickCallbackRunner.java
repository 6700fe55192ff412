/*
 * Runnable that runs the listener's WeaponButton callback if one is set, reading the callback only
 * when run.
 */
package com.ice.snorms.ui.weapon;

class ClickCallbackRunner implements Runnable {
	final WeaponButtonClickListener listener;

	ClickCallbackRunner(final WeaponButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.button.callback != null) {
			listener.button.callback.run();
		}
	}
}
