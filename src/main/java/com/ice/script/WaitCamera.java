/*
 * Waits while the frameTimer reports active and the runner's time is below 120, then continues.
 */
package com.ice.script;

import com.ice.engine.GameEngine;

public class WaitCamera extends ScriptCommand {


	@Override
	public ScriptStatus execute(long time) {
		return GameEngine.instance.frameTimer.isActive() && time < 120 ? ScriptStatus.Wait : ScriptStatus.Continue;
	}

}
