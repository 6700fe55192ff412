/*
 * Sets the global Unit.debugDisabled flag, which unblockActors clears again.
 */
package com.ice.script;

import com.ice.unit.ai.Unit;

public class BlockActors extends ScriptCommand {

	@Override
	public ScriptStatus execute(long time) {
		Unit.debugDisabled = true;
		return ScriptStatus.Continue;
	}
}
