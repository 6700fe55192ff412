/*
 * Joins every script argument with single spaces and shows the result as one HUD message, so a
 * sentence split into several arguments is displayed whole.
 */
package com.ice.snorms.script;

import com.ice.script.ScriptCommand;
import com.ice.script.ScriptStatus;
import com.ice.snorms.hud.HudMessages;

import java.util.List;

public class HudMessageCommand extends ScriptCommand {
	@Override
	public ScriptStatus execute(long updateTime) {
		if (getArgs().size() >= 1) {
			List<String> args = getArgs();
			int count = args.size();
			String arg, result = "";
			for (int i = 0; i < count; i++) {
				arg = args.get(i);
				result += arg + " ";
			}
			// trim drops the space added after the last word, e.g. Door and locked become "Door
			// locked " and then "Door locked".
			HudMessages.instance.show(result.trim());
			return ScriptStatus.Continue;
		} else {
			return ScriptStatus.Error;
		}
	}
}
