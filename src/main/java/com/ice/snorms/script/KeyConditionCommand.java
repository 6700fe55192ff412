package com.ice.snorms.script;

import com.ice.engine.GameEngine;
import com.ice.script.ScriptCommand;
import com.ice.script.ScriptStatus;
import com.ice.snorms.popup.MessageBox;
import com.ice.snorms.level.Player;
import com.ice.snorms.pickups.KeyPickup;
import com.lorvovia.util.Language;

import java.util.List;

/**
* Checks that a specific key color was acquired, otherwise a message
* is displayed on the screen. 
*/
public class KeyConditionCommand extends ScriptCommand {
	/**
	 * The key name is compared ignoring case against each picked-up key.
	 */
	@Override
	public ScriptStatus execute(long updateTime) {
		if (getArgs().size() == 1) {
			String keyType = (String) getArgs().get(0);
			List<KeyPickup> pickups = Player.instance.getPickups();
			int count = pickups.size();
			for (int i = 0; i < count; i++) {
				if (pickups.get(i).getName().equalsIgnoreCase(keyType)) {
					// Found it
					return ScriptStatus.Continue;
				}
			}
			// Not found: show which key is needed in a message box
			GameEngine.instance.scriptHandler.setSubScreen(new MessageBox(Language.get("msg_need" + keyType + "key")));
			// Stop halts the script here, so the commands after this one run only when the key is
			// held.
			return ScriptStatus.Stop;
		} else {
			return ScriptStatus.Error;
		}
	}
}
