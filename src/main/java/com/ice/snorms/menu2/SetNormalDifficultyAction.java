/*
 * Sets the difficulty to Normal, marks the difficulty as asked, and saves before running the
 * callback, so the choice is written before the callback moves to another screen.
 */
package com.ice.snorms.menu2;

import com.ice.snorms.data.SaveGame;

class SetNormalDifficultyAction implements Runnable {
	private final Runnable callback;
	final DifficultyScreen owner;

	SetNormalDifficultyAction(DifficultyScreen owner, Runnable callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		SaveGame.getInstance().difficultySetting = SaveGame.DifficultySetting.Normal;
		SaveGame.getInstance().difficultyAsked = true;
		SaveGame.getInstance().save();
		callback.run();
	}
}
