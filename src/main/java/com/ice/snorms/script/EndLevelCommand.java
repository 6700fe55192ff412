/*
 * Script command that ends the level through the numbered exit given as its one argument, but only
 * while the player has no exit recorded yet; otherwise it returns Error.
 */
package com.ice.snorms.script;

import com.ice.engine.GameEngine;
import com.ice.script.ScriptCommand;
import com.ice.script.ScriptStatus;
import com.ice.snorms.level.Player;

public class EndLevelCommand extends ScriptCommand {
	public static boolean skipCheck = true;

	@Override
	public ScriptStatus execute(long updateTime) {
		if (getArgs().size() == 1 && Player.instance.getExitNb() == 0) {
			// With debugging on, setting skipCheck to false keeps the level running while still
			// returning Continue.
			if (!GameEngine.debugEnabled || skipCheck) {
				// A non-numeric argument makes parseInt throw NumberFormatException.
				int exitNb = Integer.parseInt((String) getArgs().get(0));
				Player.instance.endLevel(exitNb);
			}
			return ScriptStatus.Continue;
		} else {
			return ScriptStatus.Error;
		}
	}
}
