/*
 * Sets the discovered and discoveredHard flags on levels 1 to 41 without changing completion, then
 * persists the save once.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class EnableAllMapsAction implements Runnable {

	private final SaveGame save;

	EnableAllMapsAction(SaveGame save) {
		this.save = save;
    }

	@Override
	public void run() {
		for (int i = 1; i <= 41; i++) {
			save.getLevelProgress(i).discovered = true;
			save.getLevelProgress(i).discoveredHard = true;
		}
		save.save();
	}

}
