/*
 * Records that the rating prompt was answered without visiting the store, and saves at once.
 */
package com.ice.snorms.i.menus;

import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;

class RateRequestRunnable implements Runnable {

	final MapSelectScreen owner;

	RateRequestRunnable(MapSelectScreen mapSelectScreen) {
		owner = mapSelectScreen;
	}

	@Override
	public void run() {
		// Memory-constrained devices and full devices keep separate flags, so each variant tracks
		// its own answer.
		if(GameEngine.instance.isMemoryConstrained())
		{
			SaveGame.getInstance().rateAsked = true;
		}
		else
		{
			SaveGame.getInstance().rateAskedFull = true;
		}
		SaveGame.getInstance().save();
	}
}
