/*
 * Callback of the next button, which advances straight to the next transition image.
 */
package com.ice.snorms.menu;

class TransitionNextRunnable implements Runnable {
	final TransitionScreen screen;
	TransitionNextRunnable(TransitionScreen screen) {
		this.screen = screen;
	}
	@Override
	public void run() {
		screen.showNextTransition();
	}
}
