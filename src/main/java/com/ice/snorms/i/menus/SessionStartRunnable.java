/*
 * Runs as the continuation of the transition screen built by LevelLoadRunnable, moving the game to
 * the chosen level.
 */
package com.ice.snorms.i.menus;

import com.ice.engine.GameEngine;
import com.ice.snorms.GameApp;
import com.ice.snorms.screens.LoadingScreen;
import com.ice.snorms.menu.GameScreen;
import com.ice.snorms.progress.LevelInfo;

class SessionStartRunnable implements Runnable {

	final LevelLoadRunnable owner;
	private final LevelInfo profile;

	SessionStartRunnable(LevelLoadRunnable levelLoadRunnable, LevelInfo profile) {
		owner = levelLoadRunnable;
		this.profile = profile;
	}

	@Override
	public void run() {
		// The level goes into the save first, then the loading screen is installed, and the game
		// screen is set last.
		GameEngine.instance.saveGame.setScreen(profile);
		GameEngine.instance.physicsWorld.setCurrent(new LoadingScreen());
		GameApp.instance.setScreen(new GameScreen());
	}
}
