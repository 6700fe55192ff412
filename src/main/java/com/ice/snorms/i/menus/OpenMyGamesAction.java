/*
 * Runs by asking libGDX's Gdx.net to open a fixed store page URI, and does nothing else.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.Gdx;

/**
 * Opens the developer's page on the Google store, which lists its other games.
 */
class OpenMyGamesAction implements Runnable {

	@Override
	public void run() {
		Gdx.net.openURI("https://play.google.com/store/apps/developer?id=Kestrel");
	}

}
