/*
 * Passed with each panel to replaceWindow; when run, it enables the screen's next button again.
 */
package com.ice.snorms.menu;

class TransitionEnableRunnable implements Runnable {
	final TransitionScreen screen;
	TransitionEnableRunnable(TransitionScreen screen) {
		this.screen = screen;
	}
	@Override
	public void run() {
		screen.nextButton.setDisabled(false);
	}
}
