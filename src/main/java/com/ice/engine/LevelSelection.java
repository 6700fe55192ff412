/*
 * Holds the loaded world map and the level's name and folder; setFolder and getLevelGroup write
 * and read the same field.
 */
package com.ice.engine;

import com.ice.game.error.GameException;
import com.ice.lighting.WorldMap;
import com.ice.world.xml.XmlNode;

public class LevelSelection {
	private WorldMap level;
	private String levelName;
	private String levelTitle;

	public WorldMap getLevel() {
		return this.level;
	}

	/**
	 * Preloads effect sprites, builds the world map and registers it as the engine's active level,
	 * then clears caches. Any exception is wrapped in GameException.
	 */
	public void loadMap(XmlNode level) {
		try {
			GameEngine.instance.preloadEffects();
			this.level = GameEngine.instance.createLevel(level);
			GameEngine.instance.setActiveLevel(this.level);
			GameEngine.instance.clearCaches();
		} catch (Exception e) {
			throw new GameException(e);
		}
	}

	public void setLevelName(String value) {
		this.levelName = value;
	}

	public String getCurrentLevel() {
		return this.levelName;
	}

	public void setFolder(String value) {
		this.levelTitle = value;
	}

	public String getLevelGroup() {
		return this.levelTitle;
	}
}
