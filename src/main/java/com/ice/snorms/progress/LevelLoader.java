/*
 * Background thread that builds the level XML with SaveXmlBuilder and loads it into the engine. It
 * sets the game screen from the player node, seeds the shared random, loads the map, activates the
 * level and centres the frame target. While run executes, current points to this loader. loaded
 * becomes true only if loadLevel finishes without an exception.
 */
package com.ice.snorms.progress;

import com.ice.core.LcgRandom;
import com.ice.core.Log2;
import com.ice.core.MemoryUtils;
import com.ice.core.ShortVector2;
import com.ice.world.xml.XmlNode;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.lighting.WorldMap;
import com.ice.snorms.level.LevelConfig;

public class LevelLoader extends Thread
{

	public static LevelLoader current = null;
	private boolean loaded = false;

	public void loadLevel(XmlNode configXml)
	{
		try
		{
			long t = System.currentTimeMillis();
			Log2.logInfo("Level loading start");

			XmlNode mapNode = configXml.getChild("map");
			XmlNode playerNode = configXml.getChild("player");

			GameEngine.instance.setGameScreen(new LevelConfig(playerNode));
			// Must follow setGameScreen, because the seed is read from the new game screen.
			LcgRandom.instance.setSeed(GameEngine.instance.gameScreen.getRandom());
			SaveGame.getInstance().jsonInfo.clearLevelCounts();
			GameEngine.instance.levelSelection.loadMap(mapNode);
			
			GameEngine.instance.setActiveLevel(GameEngine.instance.levelSelection.getLevel());
			// Targets the viewport centre, so an 800x600 viewport gives (400, 300).
			GameEngine.instance.frameTimer.setTarget(ShortVector2.obtain(GameEngine.instance.viewport.getBounds().width / 2, GameEngine.instance.viewport.getBounds().height / 2), true);

			for (int i = 0; i <= WorldMap.instance.getMaxLayers(); i++)
			{
			}

			MemoryUtils.collectGarbage();
			loaded = true;

			Log2.logInfo("Level loading ended (time=" + (System.currentTimeMillis() - t) + "ms)");
		}
		catch (Exception ex)
		{
			// On failure loaded stays false and the error goes to the engine.
			GameEngine.instance.handleError(ex);
		}
		
		System.gc();
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	@Override
	public void run()
	{
		current = this;
		
		try {
			loadLevel(SaveXmlBuilder.buildSaveXml()); 
		} catch (Exception ex) {
			GameEngine.instance.handleError(ex);
		}
		
		MemoryUtils.collectGarbage();
		// Cleared even when loading failed, since run catches every exception above.
		current = null;
	}
}
