package com.ice.snorms.i.menus;

/**
 * Callback for the next button on the results screen.
 */
class ContinueEndLevelAction implements Runnable {

	private final EndLevelScreen screen;

	ContinueEndLevelAction(EndLevelScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// first press finishes the count-up at once, the next one closes
		if (!screen.finished) {
			// 1000 steps per frame is more than the at most 303 steps left, so the count ends on
			// the next frame.
			screen.tickSpeed = 1000;
		} else {
			screen.anchor.closeWindow((Runnable) null);
		}
		
	}

}
