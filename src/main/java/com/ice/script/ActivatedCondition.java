/*
 * Acts as a condition: the script goes on only while the named sprite exists and has scripts
 * enabled. Otherwise Stop ends the runner without an error message.
 */
package com.ice.script;

import com.ice.engine.Entity;

public class ActivatedCondition extends ScriptCommand {


	@Override
	public ScriptStatus execute(long time) {
		ScriptStatus result;

		if (getArgs().size() == 1) {
			Entity sprite = findSprite(getArgs().get(0));
			result =  sprite != null && sprite.isScriptsEnabled() ? ScriptStatus.Continue : ScriptStatus.Stop;
		} else {
			setErrorText("Not enough parameters");
			result = ScriptStatus.Error;
		}

		return result;
	}
}
