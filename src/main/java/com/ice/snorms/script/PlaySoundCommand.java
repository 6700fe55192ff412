/*
 * Script command that plays a sound named by exactly two arguments, category then name, e.g.
 * playSound wav sn_door_01; any other count returns Error and plays nothing.
 */
package com.ice.snorms.script;

import com.ice.engine.GameEngine;
import com.ice.script.ScriptCommand;
import com.ice.script.ScriptStatus;

public class PlaySoundCommand extends ScriptCommand {
	@Override
	public ScriptStatus execute(long updateTime) {
		if (getArgs().size() == 2) {
			String categoryName = (String) getArgs().get(0);
			String soundName = (String) getArgs().get(1);
			GameEngine.instance.getSoundPlayer().playSound(categoryName, soundName);
			return ScriptStatus.Continue;
		} else {
			return ScriptStatus.Error;
		}
	}
}
