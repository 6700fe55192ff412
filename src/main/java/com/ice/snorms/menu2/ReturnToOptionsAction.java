/*
 * Callback from DifficultyScreen that shows a new OptionsScreen, whose sliders start from the
 * saved options.
 */
package com.ice.snorms.menu2;

class ReturnToOptionsAction implements Runnable {
	final OpenDifficultyAction owner;

	ReturnToOptionsAction(OpenDifficultyAction owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.anchor.showWindow(new OptionsScreen());
	}
}
