/*
 * Script command that plays the button click sound and opens a localized help box for the one
 * named entry; with any other argument count it returns Error.
 */
package com.ice.snorms.script;

import com.ice.engine.GameEngine;
import com.ice.script.ScriptCommand;
import com.ice.script.ScriptStatus;
import com.ice.snorms.popup.LocalizedHelpBox;

public class HelpCommand extends ScriptCommand {
	@Override
	public ScriptStatus execute(long updateTime) {
		if (getArgs().size() == 1) {
			String name = (String) getArgs().get(0);
			GameEngine.instance.getSoundPlayer().playSound("wav", "sn_button_01");
			GameEngine.instance.scriptHandler.setSubScreen(new LocalizedHelpBox(name));
			return ScriptStatus.Continue;
		} else {
			return ScriptStatus.Error;
		}
	}
}
