/*
 * Removes every tile with the given name in one call and continues, playing a sound at the first
 * tile's primary pool. An empty match or a wrong argument count gives Error.
 */
package com.ice.script;

import com.ice.engine.GameEngine;
import com.ice.lighting.Tile2;

import java.util.ArrayList;

public class OpenDoor extends ScriptCommand {

	protected long elapsed = 0;
	protected long startTime = -1;
	private ArrayList<Tile2> tiles;
	private int height = 4;
	/**
	 * This is static, so the 3000 ms gap is shared by all OpenDoor instances. When openDoors opens
	 * many doors together, only the first plays a sound.
	 */
	private static long lastSoundTime = 0;

	@Override
	public ScriptStatus execute(long time) {
		ScriptStatus result;
		if (getArgs().size() == 1) {
			String targetName = getArgs().get(0);
			height -= 4;

			tiles = findTiles(targetName);

			if (tiles == null || tiles.isEmpty()) {
				setErrorText("Sprite or tile not found");
				result = ScriptStatus.Error;
			} else {
				int size = tiles.size();
				for (int i = 0; i < size; i++) {
					Tile2 tile = tiles.get(i);
					tile.remove();
				}

				if (System.currentTimeMillis() - lastSoundTime > 3000) {
					GameEngine.instance.getSoundPlayer().playSoundAt("wav", getSoundName(), tiles.get(0).getPrimaryPool(), true);
					lastSoundTime = System.currentTimeMillis();
				}

				result = ScriptStatus.Continue;
			}


		} else {
			setErrorText("Not enough parameters");
			result = ScriptStatus.Error;
		}

		return result;
	}

	/**
	 * Supplies the sound name passed to playSoundAt. It returns null here; subclasses can override
	 * it.
	 */
	public String getSoundName() {
		return null;
	}
}
