/*
 * OK action of the end dialog, which runs the screen's finish callback.
 */
package com.ice.snorms.menu;

class TransitionFinishRunnable implements Runnable {
	final TransitionScreen screen;
	TransitionFinishRunnable(TransitionScreen screen) {
		this.screen = screen;
	}
	@Override
	public void run() {
		screen.onFinish.run();
	}
}
