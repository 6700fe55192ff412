/*
 * Spends every stored level-up point, one per loop pass. It reads and updates fields on the shared
 * instance and persists through the instance passed in, which CheatScreen sets to that same shared
 * save.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class SpendLevelPointsAction implements Runnable {

	private final SaveGame save;

	SpendLevelPointsAction(SaveGame save) {
		this.save = save;
    }

	@Override
	public void run() {
		// points go to life, armor (capped at 50) and damage in turn
		int i = 0;
		// The count is read once, so decrementing levelUpPoints inside the loop does not shorten
		// it.
		int pts = SaveGame.getInstance().levelUpPoints;
		for (int p = 0; p < pts; p++) {
			if (i % 3 == 0) {
				SaveGame.getInstance().addMaxLife++;
			}
			if (i % 3 == 1) {
				if (SaveGame.getInstance().addMaxArmor < 50) {
					SaveGame.getInstance().addMaxArmor++;
				} else {
					// With armor full, i moves on and the point goes to damage in the same pass.
					// For example, armor at 50 with 3 points gives life 2 and damage 1.
					i++;
				}
			}
			if (i % 3 == 2) {
				SaveGame.getInstance().addDamage++;
			}
			SaveGame.getInstance().levelUpPoints--;
			i++;
		}
		save.save();
	}

}
