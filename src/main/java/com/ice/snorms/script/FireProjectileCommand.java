/*
 * Script command that, bound to a sprite id, fires a small fireball from that sprite at the first
 * Enemy found, once every ten update ticks, and keeps returning Wait rather than Continue.
 */
package com.ice.snorms.script;

import com.ice.combat.Missile;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.a.particle.RandomJitter;
import com.ice.script.ScriptCommand;
import com.ice.script.ScriptStatus;
import com.ice.unit.ai.CombatUnit;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.missiles.SmallFireballMissile;

/**
 * This command generates projectiles
 */
public class FireProjectileCommand extends ScriptCommand {
	@Override
	public ScriptStatus execute(long updateTime) {
		if (getArgs().size() >= 1) {
			String targetId = getArgs().get(0);
			Entity sprite = findSprite(targetId);
			Missile missile;
			if (sprite != null) {
				// Fires only when updateTime modulo 10 is 5, e.g. ticks 5, 15 and 25; on other
				// ticks it just waits.
				if (updateTime % 10 == 5) {
					// Find the first enemy on the field
					Enemy enemy = null;
					// Uses the first Enemy found; with none, nothing is fired this tick.
					for (CombatUnit e : GameEngine.instance.soundRegistry.getItems()) {
						if (e instanceof Enemy) {
							enemy = (Enemy) e;
							break;
						}
					}
					if (enemy == null) {
						return ScriptStatus.Wait;
					}
					// Simulate firing of the missile
					missile = new SmallFireballMissile();
					// Direction comes from the sprite's level direction vector, normalized and
					// scaled to length 2.
					missile.setVelocity(sprite.getLevel().direction.toVector()
							.normalize().scale(2f));
					missile.setSpeed(150f);
					// Requires the enemy to carry at least one weapon, or get(0) throws.
					missile.setWeapon(enemy.weapons.get(0));
					missile.setPosition(sprite.getCenter());
					missile.setTarget(enemy);
					missile.setPowerJitter(new RandomJitter(70f, 10f));
					// The sprite id aaa gets a short-range, penetrating missile whose blast radius
					// equals its power.
					if (targetId.equals("aaa")) {
						missile.setRange(16f);
						missile.setBlastRadius(missile.getPower());
						missile.setPenetrating(true);
					}
					GameEngine.instance.pathRegistry.addItem(missile);
				}
			} else {
				setErrorText("Sprite not found " + targetId);
				return ScriptStatus.Error;
			}
			// Reached on every tick with a found sprite, fired or not, so this command never
			// returns Continue.
			return ScriptStatus.Wait;
		} else {
			setErrorText("Not enough parameters");
			return ScriptStatus.Error;
		}
	}
}
