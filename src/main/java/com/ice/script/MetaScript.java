/*
 * Expands one script line into several ordinary commands; ScriptRunner.load queues the list from
 * expand in place of the MetaScript. The first argument picks a recipe and the second names the
 * target. Camera recipes wrap the action in blockActors, moveCamera, waitCamera, a pause,
 * resetCamera, waitCamera and unblockActors; instantMode drops that wrapper and keeps only the
 * action.
 */
package com.ice.script;

import com.ice.core.Log2;
import com.ice.lighting.Tile2;

import java.util.ArrayList;
import java.util.List;

public class MetaScript extends ScriptCommand {

	/**
	 * This flag is static, so it applies to every MetaScript expanded afterwards. It is read at
	 * expand time, not when the commands run.
	 */
	private static boolean instantMode = false;

	public static void setInstantMode(boolean instantMode) {
		MetaScript.instantMode = instantMode;
	}

	/**
	 * Returns Continue with no effect; the work is done by expand.
	 */
	@Override
	public ScriptStatus execute(long time) {
		return ScriptStatus.Continue;
	}

	/**
	 * Gives an empty list when there is no argument or the first argument matches no recipe. Every
	 * recipe reads a second argument, so get(1) throws IndexOutOfBoundsException without one.
	 */
	public List<ScriptCommand> expand() {
		List<ScriptCommand> result = new ArrayList<ScriptCommand>();

		if (getArgs().size() >= 1) {
			String name = getArgs().get(0);
			Log2.logDebug("Execute meta script " + name);

			if (name.equals("showPlace")) {
				String targetName = getArgs().get(1);

				if (!instantMode) {
					result.add(ScriptRunner.parseCommand("blockActors", runner));
					result.add(ScriptRunner.parseCommand("moveCamera " + targetName, runner));
					result.add(ScriptRunner.parseCommand("waitCamera", runner));
				}
				// This is the only command kept in instant mode, so the area is revealed either
				// way. Otherwise showPlace yields eight commands.
				result.add(ScriptRunner.parseCommand("lightenArea " + targetName + " 20 60", runner));
				if (!instantMode) {
					result.add(ScriptRunner.parseCommand("sleep 50", runner));
					result.add(ScriptRunner.parseCommand("resetCamera", runner));
					result.add(ScriptRunner.parseCommand("waitCamera", runner));
					result.add(ScriptRunner.parseCommand("unblockActors", runner));
				}

			}

			if (name.equals("openDoorCamera")) {
				String name2 = getArgs().get(1);
				// The tile lookup is used only to place the camera. openDoor below receives the
				// original name.
				ArrayList<Tile2> tile2s = findTiles(name2);

				if (!instantMode && !tile2s.isEmpty())  {
					result.add(ScriptRunner.parseCommand("blockActors", runner));
					// Uses the first tile found; the camera part is left out when the name matches
					// no tiles.
					result.add(ScriptRunner.parseCommand("moveCamera " + tile2s.get(0).getTileId(), runner));
					result.add(ScriptRunner.parseCommand("waitCamera", runner));
					result.add(ScriptRunner.parseCommand("lightenArea " + tile2s.get(0).getTileId() + " 20 60", runner));
					result.add(ScriptRunner.parseCommand("sleep 20", runner));
				}
				// The trailing "&" makes openDoor concurrent, so ScriptRunner parks it in its
				// waiting list instead of running it in sequence.
				result.add(ScriptRunner.parseCommand("openDoor " + name2 + "&", runner));
				if (!instantMode && !tile2s.isEmpty())  {
					result.add(ScriptRunner.parseCommand("sleep 40", runner));
					result.add(ScriptRunner.parseCommand("resetCamera", runner));
					result.add(ScriptRunner.parseCommand("waitCamera", runner));
					result.add(ScriptRunner.parseCommand("unblockActors", runner));
				}
			}

			if (name.equals("openDoorsCamera")) {
				String name2 = getArgs().get(1);
				ArrayList<Tile2> tile2s = new ArrayList<Tile2>();
				// Collects tiles named "<name>_1" to "<name>_29". For "gate" that is gate_1
				// through gate_29, and numbers that match nothing add nothing.
				for (int i = 1; i < 30; i++) {
					ArrayList<Tile2> tiles = findTiles(name2 + "_" + i);
					int size = tiles.size();
					for (int j = 0; j < size; j++) {
						Tile2 tile = tiles.get(j);
						if (tile != null) tile2s.add(tile);
					}
				}

				if (!instantMode && !tile2s.isEmpty())  {
					result.add(ScriptRunner.parseCommand("blockActors", runner));
					// The camera part is left out when no numbered tile exists.
					result.add(ScriptRunner.parseCommand("moveCamera " + tile2s.get(0).getTileId(), runner));
					result.add(ScriptRunner.parseCommand("waitCamera", runner));
					result.add(ScriptRunner.parseCommand("lightenArea " + tile2s.get(0).getTileId() + " 20 60", runner));
					result.add(ScriptRunner.parseCommand("sleep 20", runner));
				}
				int size = tile2s.size();
				for (int i = 0; i < size; i++) {
					// Adds one concurrent openDoor per collected tile, each passing that tile's
					// getTileId() as its target.
					result.add(ScriptRunner.parseCommand("openDoor " + tile2s.get(i).getTileId() + "&", runner));
				}
				if (!instantMode && !tile2s.isEmpty())  {
					result.add(ScriptRunner.parseCommand("sleep 40", runner));
					result.add(ScriptRunner.parseCommand("resetCamera", runner));
					result.add(ScriptRunner.parseCommand("waitCamera", runner));
					result.add(ScriptRunner.parseCommand("unblockActors", runner));
				}


			}

			// Uses the same numbered collection as openDoorsCamera, but adds no camera commands,
			// whatever instantMode is.
			if (name.equals("openDoors")) {
				String name2 = getArgs().get(1);
				ArrayList<Tile2> tile2s = new ArrayList<Tile2>();
				for (int i = 1; i < 30; i++) {
					ArrayList<Tile2> tiles = findTiles(name2 + "_" + i);
					int size = tiles.size();
					for (int j = 0; j < size; j++) {
						Tile2 tile = tiles.get(j);
						if (tile != null) tile2s.add(tile);
					}
				}

				int size = tile2s.size();
				for (int i = 0; i < size; i++) {
					result.add(ScriptRunner.parseCommand("openDoor " + tile2s.get(i).getTileId() + "&", runner));
				}
			}
		}
		return result;
	}

}
