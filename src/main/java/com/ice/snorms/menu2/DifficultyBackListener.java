/*
 * Transition for DifficultyScreen: after the base reset, it runs the screen's callback. Leaving
 * without choosing therefore ends where choosing does, but nothing is saved.
 */
package com.ice.snorms.menu2;

import com.ice.snorms.ui.weapon.FlagHolder;

class DifficultyBackListener extends FlagHolder {
	private final Runnable callback;
	final DifficultyScreen owner;

	DifficultyBackListener(DifficultyScreen owner, Runnable callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void reset() {
		super.reset();
		callback.run();
	}
}
