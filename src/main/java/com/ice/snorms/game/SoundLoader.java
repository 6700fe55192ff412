/*
 * Runs the engine sound cache's loadAll off the loader thread, then sets GameLoader.soundsLoaded
 * to true even if loading threw.
 */
package com.ice.snorms.game;

import com.ice.engine.GameEngine;

class SoundLoader extends Thread {
	final GameLoader owner;
	
	SoundLoader(GameLoader server) {
		super();
		this.owner = server;
	}

	@Override
	public void run() {
		try {
			GameEngine.instance.soundCache.loadAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		GameLoader.soundsLoaded = true;
	}
}
