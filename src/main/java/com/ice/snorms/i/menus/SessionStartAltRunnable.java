/*
 * Starts a level straight from the map select screen, with the same steps as SessionStartRunnable
 * but no transition screen in between.
 */
package com.ice.snorms.i.menus;

import com.ice.engine.GameEngine;
import com.ice.snorms.GameApp;
import com.ice.snorms.screens.LoadingScreen;
import com.ice.snorms.menu.GameScreen;
import com.ice.snorms.progress.LevelInfo;

class SessionStartAltRunnable implements Runnable {

	final MapSelectScreen owner;
	private final LevelInfo profile;

	SessionStartAltRunnable(MapSelectScreen mapSelectScreen, LevelInfo profile) {
		owner = mapSelectScreen;
		this.profile = profile;
	}

	@Override
	public void run() {
		// The chosen level is stored before the loading screen and the game screen are created.
		GameEngine.instance.saveGame.setScreen(profile);
		GameEngine.instance.physicsWorld.setCurrent(new LoadingScreen());
		GameApp.instance.setScreen(new GameScreen());
	}
	
	
}
