/*
 * Script command that opens a popup box showing the translated text of its single argument, a
 * language key; any other argument count returns Error and opens nothing.
 */
package com.ice.snorms.script;

import com.ice.engine.GameEngine;
import com.ice.script.ScriptCommand;
import com.ice.script.ScriptStatus;
import com.ice.snorms.popup.PopupBox;
import com.lorvovia.util.Language;

public class DisplayHelpCommand extends ScriptCommand {
	@Override
	public ScriptStatus execute(long updateTime) {
		if (getArgs().size() == 1) {
			String name = (String) getArgs().get(0);
			Language.get(name);
			GameEngine.instance.scriptHandler.setSubScreen(new PopupBox(Language.get(name)));
			return ScriptStatus.Continue;
		} else {
			return ScriptStatus.Error;
		}
	}
}
