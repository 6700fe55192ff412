/*
 * Macro command that does nothing when executed and instead expands into a list of ordinary script
 * commands, built by parsing command strings with the same runner. The first argument picks the
 * macro, teleportPlayer or playerCheckpoint, and the second is the target id woven into the
 * generated commands. An unknown macro or no arguments yields an empty list.
 */
package com.ice.snorms.script;

import com.ice.script.MetaScript;
import com.ice.script.ScriptCommand;
import com.ice.script.ScriptRunner;
import com.ice.script.ScriptStatus;

import java.util.ArrayList;
import java.util.List;

public class SnormsMetaScriptCommand extends MetaScript {
	@Override
	public ScriptStatus execute(long updateTime) {
		return ScriptStatus.Continue;
	}

	@Override
	public List<ScriptCommand> expand() {
		List<ScriptCommand> list = new ArrayList<ScriptCommand>();

		String args;

		// Either macro reads getArgs().get(1), so it needs at least two arguments.
		if (getArgs().size() >= 1) {
			String macro = (String) getArgs().get(0);
			if (macro.equals("teleportPlayer")) {
				args = (String) getArgs().get(1);
				// Actors stay blocked from the first command to the last, and the camera is moved
				// and awaited before the teleport, then reset and awaited again; e.g.
				// teleportPlayer gate gives blockActors, moveCamera gate, waitCamera, lightenArea
				// gate 20 30 and so on.
				list.add(ScriptRunner.parseCommand("blockActors", runner));
				list.add(ScriptRunner.parseCommand("moveCamera " + args, runner));
				list.add(ScriptRunner.parseCommand("waitCamera", runner));
				list.add(ScriptRunner.parseCommand("lightenArea " + args + " 20 30", runner));
				list.add(ScriptRunner.parseCommand("teleportPlayer " + args, runner));
				list.add(ScriptRunner.parseCommand("sleep 10", runner));
				list.add(ScriptRunner.parseCommand("resetCamera", runner));
				list.add(ScriptRunner.parseCommand("waitCamera", runner));
				list.add(ScriptRunner.parseCommand("unblockActors", runner));
			}
			if (macro.equals("playerCheckpoint")) {
				args = (String) getArgs().get(1);
				list.add(ScriptRunner.parseCommand("blockActors", runner));
				// The checkpoint variant hides the player, pauses 30 before and after the camera
				// move, and shows the player again only after teleporting.
				list.add(ScriptRunner.parseCommand("visibleSprite player false", runner));
				list.add(ScriptRunner.parseCommand("sleep 30", runner));
				list.add(ScriptRunner.parseCommand("moveCamera " + args, runner));
				list.add(ScriptRunner.parseCommand("waitCamera", runner));
				list.add(ScriptRunner.parseCommand("sleep 30", runner));
				list.add(ScriptRunner.parseCommand("teleportPlayer " + args, runner));
				list.add(ScriptRunner.parseCommand("visibleSprite player true", runner));
				list.add(ScriptRunner.parseCommand("sleep 10", runner));
				list.add(ScriptRunner.parseCommand("resetCamera", runner));
				list.add(ScriptRunner.parseCommand("waitCamera", runner));
				list.add(ScriptRunner.parseCommand("unblockActors", runner));
			}
		}

		return list;
	}
}
