/*
 * A turret-style weapon for a caster unit: the constructor fixes its stats, setupBullet adjusts
 * each missile before it flies, and onShootEnd plays the fireball sound.
 */
package com.ice.snorms.combat.spell;

import com.ice.a.particle.RandomJitter;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.engine.GameEngine;
import com.ice.snorms.combat.weapon.Limit;
import com.ice.unit.ai.Unit;

/**
 * The Dark Elemental's plain fireball: a short volley of round fireballs aimed straight at the
 * target, each exploding where it lands. Ammo is unlimited, like the other spells.
 */
public class FireballSpell extends UpgradableTurret {

	public FireballSpell(Unit unit) {
		super(unit, MissileTower.class, new Limit(Integer.MAX_VALUE));
		// Damage and speed are set to 0 here; range 10, three shots per volley and reload time 60
		// are in the units of the base class.
		this.damage = 0;
		this.speed = 0;
		this.range = 10;
		this.shotsPerVolley = 3.0f;
		this.reloadTime = 60;
	}

	@Override
	public void setupBullet(Missile bullet) {
		bullet.setSpeedJitter(new RandomJitter(0.8f, 0.2f));
		// Bullets from a DarkElemental caster get power 100.
		if (unit != null && unit instanceof DarkElemental) {
			bullet.power = 100f;
		}
	}

	@Override
	protected void onShootEnd() {
		// The sound plays at the caster's primary pool before the base class does its own
		// end-of-shot handling.
		GameEngine.instance.getSoundPlayer().playSoundAt("wav", "sn_effect_fireball_02", unit.getPrimaryPool(), false);
		super.onShootEnd();
	}
}
