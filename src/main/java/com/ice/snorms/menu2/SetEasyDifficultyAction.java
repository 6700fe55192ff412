package com.ice.snorms.menu2;

import com.ice.snorms.data.SaveGame;

/**
 * Saves Easy and marks the question as asked before handing control back to the caller.
 */
class SetEasyDifficultyAction implements Runnable {
	private final Runnable callback;
	final DifficultyScreen owner;

	SetEasyDifficultyAction(DifficultyScreen owner, Runnable callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		SaveGame.get().difficultySetting = SaveGame.DifficultySetting.Easy;
		SaveGame.get().difficultyAsked = true;
		SaveGame.get().save();
		callback.run();
	}
}
