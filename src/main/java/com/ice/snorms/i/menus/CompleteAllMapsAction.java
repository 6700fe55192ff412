/*
 * Marks levels 1 through 41 as discovered and completed on both normal and hard, then persists the
 * save once.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class CompleteAllMapsAction implements Runnable {

	private final SaveGame save;

	CompleteAllMapsAction(SaveGame save) {
		this.save = save;
    }

	@Override
	public void run() {
		// Ids start at 1 and the bound is inclusive, so exactly 41 levels are set.
		for (int i = 1; i <= 41; i++) {
			save.getLevelProgress(i).completed = true;
			save.getLevelProgress(i).discovered = true;
			save.getLevelProgress(i).discoveredHard = true;
			save.getLevelProgress(i).completedHard = true;
		}
		save.save();
	}

}
