/*
 * Takes a one-time snapshot of a weapon's projectile parameters. It mixes owner stat-table values
 * keyed by the weapon's slot with WeaponConfig attributes, each with its own default. All fields
 * are final, so later stat changes are not reflected unless a new WeaponStats is built.
 */
package com.ice.snorms.combat.weapon;

import com.ice.a.particle.RandomJitter;

public class WeaponStats {
	final Weapon owner;
	public final RandomJitter velocity;
	public final float airDrag, weight, bounceHitPenalty, bounceLifePenalty, bounceSpeedFactor, spread;
	public final boolean gravity, bounceOnTile, trail;
	public final int lifetime, radius, light;
	public final float damage;
	public final RandomJitter knockBack;

	public WeaponStats(Weapon weapon) {
		owner = weapon;
		// The speed stat is divided by 100 with zero spread, so the default 120 gives 1.2.
		velocity = new RandomJitter((float) weapon.owner.getStatValue("STAT_W" + weapon.slotId + "_SPEED", 120) / 100f,
				0.0f);
		airDrag = weapon.data.getAttribute("airSlowDown", "1").getFloat();
		weight = weapon.data.getAttribute("weight", "1").getFloat();
		gravity = weapon.data.getAttribute("gravity", "false").getBoolean();
		lifetime = weapon.owner.getStatValue("STAT_W" + weapon.slotId + "_LIFETIME", 120);
		// The integer damage stat is widened to float and defaults to 1.
		damage = weapon.owner.getStatValue("STAT_W" + weapon.slotId + "_DAMAGE", 1);
		// Built from the attribute's string form, which defaults to "0/0".
		knockBack = new RandomJitter(weapon.data.getAttribute("knockBackPower", "0/0").toString());
		bounceHitPenalty = weapon.data.getAttribute("hitPointReductionOnBounce", "0").getFloat();
		bounceLifePenalty = weapon.data.getAttribute("lifeTimeReductionOnBounce", "0").getFloat();
		bounceSpeedFactor = weapon.data.getAttribute("speedReductionOnBounce", "0.9").getFloat();
		bounceOnTile = weapon.data.getAttribute("bounceOnTile", "false").getBoolean();
		radius = weapon.owner.getStatValue("STAT_W" + weapon.slotId + "_RADIUS", 0);
		trail = weapon.data.getAttribute("trail", "false").getBoolean();
		light = weapon.data.getAttribute("light", "0").getInt();
		// higher spread stat means a tighter spread
		spread = (100 - weapon.owner.getStatValue("STAT_W" + weapon.slotId + "_SPREAD", 50)) / 100f;
	}
}
