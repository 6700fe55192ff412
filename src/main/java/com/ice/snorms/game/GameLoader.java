/*
 * Loads startup resources on its own thread in order: saved game, top texture atlas, game data,
 * then the delayed UI assets, polled every 10 ms until loaded, and last a SoundLoader thread.
 * finished turns true once that thread starts, before sounds are loaded; soundsLoaded reports
 * those.
 */
package com.ice.snorms.game;

import com.ice.core.Log2;
import com.ice.resource.TextureTile;
import com.ice.engine.GameEngine;
import com.ice.snorms.UiAssets;
import com.ice.snorms.data.SaveGame;

public class GameLoader extends Thread {

	public static boolean soundsLoaded = false;
	private boolean finished = false;

	public boolean isFinished() {
		return finished;
	}

	@Override
	public void run() {
		soundsLoaded = false;
		Log2.logDebug("Loading save game");
		SaveGame game = GameEngine.instance.saveGame.getGameStats().load();
		GameEngine.instance.saveGame.setSaveGame(game);
		Log2.logDebug("Loading textures");
		TextureTile.getTopAtlas();
		try {
			Log2.logDebug("Loading model");
			GameEngine.instance.getGameData();
		}
		catch (Exception e) {
			e.printStackTrace();
			// A failure here leaves finished false, so isFinished never reports done.
			return;
		}
		Log2.logDebug("Waiting delayed init");
		UiAssets.get().loadAssetsDelayed();
		while (!UiAssets.get().assetsLoaded) {
			try {
				Thread.sleep(10);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		GameEngine.instance.logMessage("Loading sounds");
		Log2.logDebug("Loading sounds");
		new SoundLoader(this).start();
		finished = true;
	}
}
