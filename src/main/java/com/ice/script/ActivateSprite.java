/*
 * Turns on the scripts of the one named sprite and continues. A wrong argument count or an
 * unmatched name ends the script with an error.
 */
package com.ice.script;

import com.ice.engine.Entity;

public class ActivateSprite extends ScriptCommand {


	@Override
	public ScriptStatus execute(long time) {
		if (getArgs().size() == 1) {
			Entity sprite = findSprite(getArgs().get(0));
			if (sprite != null) {
				sprite.enableScripts();
				return ScriptStatus.Continue;
			}
			setErrorText("Sprite not found");

		} else setErrorText("Not enough parameters");
		return ScriptStatus.Error;
	}
}
