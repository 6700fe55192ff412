/*
 * Gives the frameTimer back to the engine's screen, with sprinting on when the timer is a
 * SteeringController. This undoes moveCamera, and waitCamera can then wait for the move.
 */
package com.ice.script;

import com.ice.control.SteeringController;
import com.ice.engine.GameEngine;

public class ResetCamera extends ScriptCommand {

	@Override
	public ScriptStatus execute(long time) {
		GameEngine.instance.frameTimer.setOwner(GameEngine.instance.screen);
		if (GameEngine.instance.frameTimer instanceof SteeringController) {
			((SteeringController) GameEngine.instance.frameTimer).setSprinting(true);
		}
		return ScriptStatus.Continue;
	}

}
