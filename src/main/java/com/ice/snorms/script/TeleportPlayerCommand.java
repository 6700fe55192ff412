/*
 * Script command that moves the player onto a sprite or tile with the given id, one unit above its
 * top. With effects on it runs in two passes: the first call starts a teleport effect and sound,
 * sets fired and returns Wait, and after 10 waited ticks a later call finds the target again and
 * moves the player.
 */
package com.ice.snorms.script;

import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.lighting.Tile2;
import com.ice.script.ScriptCommand;
import com.ice.script.ScriptStatus;
import com.ice.snorms.level.Player;
import com.ice.snorms.effects2.Teleport;

public class TeleportPlayerCommand extends ScriptCommand {
	private static final ShortVector2 delayRange = ShortVector2.obtain(5, 10);
	private long waitTicks = 0;
	/**
	 * Stays true once set, so one instance shows the effect at most once.
	 */
	private boolean fired = false;

	@Override
	public ScriptStatus execute(long updateTime) {
		if (waitTicks > 0) {
			waitTicks--;
			return ScriptStatus.Wait;
		}
		if (getArgs().size() >= 1) {
			String targetId = getArgs().get(0);
			boolean effects = true;
			if (getArgs().size() >= 2) {
				effects = getArgs().get(1).equals("true") ? true : false;
			}

			// What is the position of the target?
			ShortVector3 ground;
			Entity target = findSprite(targetId);
			// A sprite match takes precedence over a tile with the same id.
			Tile2 tile = findTile(targetId);
			if (target != null) {
				ground = target.getPositionCopy().copy4()
						.addZ(target.getSize().z);
			} else if (tile != null) {
				ground = tile.getPrimaryPool().copy4().addZ(tile.computeTopLayer());
			} else {
				return ScriptStatus.Error;
			}

			ground.addZ(1);

			if (effects && !fired) {
				Teleport teleport = new Teleport();
				teleport.setPosition(ground.toVector());
				teleport.setTarget(delayRange);
				GameEngine.instance.pathRegistry.addItem(teleport);
				GameEngine.instance.getSoundPlayer().playSound("wav",
						"sn_effect_06");
				fired = true;
				waitTicks = 10;
				// Freed here because the position is recomputed on the next pass.
				ground.free();
				return ScriptStatus.Wait;
			}

			// Passes a copy because ground is freed right after.
			Player.instance.teleportTo(ground.copy4());

			// Free pooled item
			ground.free();

			return ScriptStatus.Continue;
		} else {
			return ScriptStatus.Error;
		}
	}
}
