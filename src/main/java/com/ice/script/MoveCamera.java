/*
 * Points the camera at a named sprite, or failing that at the first non-null tile of that name, by
 * making it the owner of the engine's frameTimer. When that timer is a SteeringController,
 * sprinting is also switched on. waitCamera then polls the same frameTimer.
 */
package com.ice.script;

import com.ice.control.SteeringController;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.lighting.Tile2;

import java.util.ArrayList;

public class MoveCamera extends ScriptCommand {


	@Override
	public ScriptStatus execute(long time) {
		if (getArgs().size() >= 1) {
			String targetName = getArgs().get(0);
			Entity sprite = findSprite(targetName);
			if (sprite != null) {
				GameEngine.instance.frameTimer.setOwner(sprite);
				if (GameEngine.instance.frameTimer instanceof SteeringController) {
					((SteeringController) GameEngine.instance.frameTimer).setSprinting(true);
				}
				return ScriptStatus.Continue;
			}

			// Tiles are tried only after the sprite lookup fails, and the loop returns on the
			// first non-null tile.
			ArrayList<Tile2> tile2s = findTiles(targetName);
			int size = tile2s.size();
			for (int i = 0; i < size; i++) {
				Tile2 tile = tile2s.get(i);

				if (tile != null) {

					GameEngine.instance.frameTimer.setOwner(tile);
					if (GameEngine.instance.frameTimer instanceof SteeringController) {
						((SteeringController) GameEngine.instance.frameTimer).setSprinting(true);
					}
					return ScriptStatus.Continue;
				}

			}

		} else setErrorText("Not enough parameters");
		// Reached both for a missing argument and when nothing matched; only the first case sets
		// an error text.
		return ScriptStatus.Error;
	}

}
