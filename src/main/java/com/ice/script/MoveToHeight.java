/*
 * Steps a height counter toward 4 plus the second argument, one unit every stepFrames calls. On
 * each downward step it removes that layer from every tile with the given name; raising changes
 * only the counter. The arguments are read once, while nextStep is still -1.
 */
package com.ice.script;

import com.ice.lighting.Tile2;

import java.util.ArrayList;

public class MoveToHeight extends ScriptCommand {

	private long elapsed = 0;
	private long nextStep = -1;
	private int currentHeight = 4;
	private ArrayList<Tile2> tiles;
	private int targetHeight = 4;
	private int stepFrames = 1;

	@Override
	public ScriptStatus execute(long time) {
		elapsed++;

		if (nextStep == -1) {
			if (getArgs().size() == 3) {
				String argName = getArgs().get(0);
				String argHeight = getArgs().get(1);
				int height = Integer.parseInt(argHeight);
				targetHeight += height;

				tiles = findTiles(argName);

				if (tiles == null || tiles.isEmpty()) {
					setErrorText("Sprite or tile not found");
					return ScriptStatus.Error;
				}

				stepFrames = Integer.parseInt(getArgs().get(2));
				nextStep = stepFrames;
				elapsed = 0;

				// Lowering starts the counter from 4 and raising from -1. With a change of 0, the
				// counter already equals the target.
				if (height < 0) currentHeight = 4;
				if (height > 0) currentHeight = -1;
			} else {
				setErrorText("Not enough parameters");
				return ScriptStatus.Error;
			}
		}

		// Example: change -2 with stepFrames 3. The first call lowers 4 to 3 and removes layer 3.
		// At elapsed 3, elapsed becomes -1, and the next call lowers to 2 and removes layer 2.
		// Three calls later the counter equals the target and the command continues.
		if (elapsed == 0) {
			if (currentHeight < targetHeight) {
				currentHeight++;
			}

			if (currentHeight > targetHeight) {
				currentHeight--;

				int size = tiles.size();
				for (int i = 0; i < size; i++) {
					Tile2 tile = tiles.get(i);
					tile.removeLayers(currentHeight);
				}

			}

		}

		if (elapsed >= nextStep) {
			if (targetHeight == currentHeight) return ScriptStatus.Continue;
			// Set to -1 so the increment at the top of the next call brings elapsed to 0 and
			// triggers the next step.
			elapsed = -1;
			nextStep = stepFrames;
		}

		return ScriptStatus.Wait;
	}
}
