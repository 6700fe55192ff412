/*
 * Moves a sprite by a fixed offset once per runner update. The arguments are the name, an offset
 * parsed by Vector32.parse, and a step count. They are read only on the first call and then kept
 * in fields.
 */
package com.ice.script;

import com.ice.core.Vector32;
import com.ice.engine.Entity;

public class MoveSprite extends ScriptCommand {

	private long elapsed = 0;
	private long duration = 0;
	private Vector32 easing;
	private Entity sprite;

	@Override
	public ScriptStatus execute(long time) {
		ScriptStatus result;
		elapsed++;
		if (elapsed == 1) {
			if (getArgs().size() == 3) {
				String argName = getArgs().get(0);
				String argEasing = getArgs().get(1);
				String argDuration = getArgs().get(2);
				easing = Vector32.parse(argEasing);
				// The +1 makes the argument equal the number of moves. With 3, the calls with
				// elapsed 1 to 3 move and return Wait, and the fourth call continues.
				duration = Integer.parseInt(argDuration) + 1;

				sprite = findSprite(argName);
				if (sprite == null) {
					setErrorText("Sprite not found");
					return ScriptStatus.Error;
				}
			} else {
				setErrorText("Not enough parameters");
				return ScriptStatus.Error;
			}
		}

		if (elapsed < duration) {
			sprite.setPosition(sprite.getPosition().copy2().add(easing));
			result = ScriptStatus.Wait;
		} else result = ScriptStatus.Continue;

		return result;
	}


}
