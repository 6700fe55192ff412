/*
 * Sets the same four flags as CompleteAllMapsAction on levels 1 to 41, also sets each level's
 * completion to 100, and then persists the save.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class CompleteAllMapsFullAction implements Runnable {

	private final SaveGame save;

	CompleteAllMapsFullAction(SaveGame save) {
		this.save = save;
    }

	@Override
	public void run() {
		// Only a zero or negative play time is raised to 1; any positive value is kept.
		if (save.timePlayed <= 0) {
			save.timePlayed = 1;
		}
		for (int i = 1; i <= 41; i++) {
			save.getLevelProgress(i).completed = true;
			save.getLevelProgress(i).discovered = true;
			save.getLevelProgress(i).discoveredHard = true;
			save.getLevelProgress(i).completedHard = true;
			save.getLevelProgress(i).completion = 100;
		}
		save.save();
	}

}
