/*
 * Runs the image button's callback partway through its click animation, or does nothing when no
 * callback was set; the field is read at run time.
 */
package com.ice.snorms.ui.weapon;

/**
 * An image button callback task.
 */
class ImageButtonCallbackRunner implements Runnable {

	ImageButtonCallbackRunner(ImageButtonClickListener listener) {
		this.listener = listener;
	}

	final ImageButtonClickListener listener;

	public void run() {
		if (listener.button.callback != null) {
			listener.button.callback.run();
		}
	}
}
