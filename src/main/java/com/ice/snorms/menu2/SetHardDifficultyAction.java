/*
 * Sets the difficulty to Hard, marks the difficulty as asked, and saves before running the
 * callback, so the choice is written before the callback moves to another screen.
 */
package com.ice.snorms.menu2;

import com.ice.snorms.data.SaveGame;

class SetHardDifficultyAction implements Runnable {
	private final Runnable callback;
	final DifficultyScreen owner;

	SetHardDifficultyAction(DifficultyScreen owner, Runnable callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		SaveGame.getInstance().difficultySetting = SaveGame.DifficultySetting.Hard;
		SaveGame.getInstance().difficultyAsked = true;
		SaveGame.getInstance().save();
		callback.run();
	}
}
