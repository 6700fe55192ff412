/*
 * Handles the "rate" choice: it sets the same asked flag as RateRequestRunnable, saves, then opens
 * the store page.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.Gdx;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;

class RateStoreRunnable implements Runnable {

	final MapSelectScreen owner;

	RateStoreRunnable(MapSelectScreen mapSelectScreen) {
		owner = mapSelectScreen;
	}

	@Override
	public void run() {
		if(GameEngine.instance.isMemoryConstrained())
		{
			SaveGame.getInstance().rateAsked = true;
		}
		else
		{
			SaveGame.getInstance().rateAskedFull = true;
		}
		// The save comes before the page is opened, so the flag persists even if the app loses
		// focus.
		SaveGame.getInstance().save();
		
		// The memory check picks a different store listing for each variant.
		if(GameEngine.instance.isMemoryConstrained())
		{
			Gdx.net.openURI ("https://play.google.com/store/apps/details?id=com.example.game");
		}
		else
		{
			Gdx.net.openURI ("https://play.google.com/store/apps/details?id=com.example.gamefull");
		}
		
	}
	
}
