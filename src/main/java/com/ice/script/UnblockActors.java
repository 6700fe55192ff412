/*
 * Clears the global Unit.debugDisabled flag that blockActors sets, then continues.
 */
package com.ice.script;

import com.ice.unit.ai.Unit;

public class UnblockActors extends ScriptCommand {

	@Override
	public ScriptStatus execute(long time) {
		Unit.debugDisabled = false;
		return ScriptStatus.Continue;
	}
}
