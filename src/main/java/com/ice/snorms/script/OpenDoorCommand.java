/*
 * Door-opening command that keeps the inherited behavior and only supplies its own sound name.
 */
package com.ice.snorms.script;

import com.ice.script.OpenDoor;

public class OpenDoorCommand extends OpenDoor {
	@Override
	public String getSoundName() {
		return "sn_door_01";
	}
}
