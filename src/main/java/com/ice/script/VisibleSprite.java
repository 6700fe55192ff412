/*
 * Sets a named sprite's visibility. With no second argument the sprite is shown; otherwise it is
 * shown only when the value is "true" in any letter case, and any other word hides it.
 */
package com.ice.script;

import com.ice.engine.Entity;

public class VisibleSprite extends ScriptCommand {

	@Override
	public ScriptStatus execute(long time) {
		if (getArgs().size() >= 1) {
			String argName = getArgs().get(0);

			String argValue = null;
			if (getArgs().size() >= 2) {
				argValue = getArgs().get(1);
			}

			Entity sprite = findSprite(argName);
			if (sprite != null) {
				if (argValue == null) sprite.setVisible(true);
				else sprite.setVisible(argValue.equalsIgnoreCase("true"));
				return ScriptStatus.Continue;
			}

			setErrorText("Sprite not found");
		} else setErrorText("Not enough parameters");
		return ScriptStatus.Error;
	}
}
