/*
 * Starts a level from the map menu through a transition screen, which then runs
 * SessionStartRunnable to enter the game.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.GameApp;
import com.ice.snorms.menu.TransitionScreen;
import com.ice.snorms.progress.LevelInfo;

class LevelLoadRunnable implements Runnable {

	final MapSelectScreen owner;
	private final LevelInfo profile;

	LevelLoadRunnable(MapSelectScreen mapSelectScreen, LevelInfo profile) {
		owner = mapSelectScreen;
		this.profile = profile;
	}

	@Override
	public void run() {
		// The transition screen takes the session start as its continuation, so the level only
		// begins once the transition hands over.
		TransitionScreen screen = new TransitionScreen(new SessionStartRunnable(this, profile), profile.codename, true);
		GameApp.instance.setScreen(screen);
		// The transition is started only after the screen is installed.
		screen.showNextTransition();
	}
}
