/*
 * Fires a fan of FireballCaster shots each volley. Every shot's horizontal angle is offset by its
 * index across spreadFactor around the target's angle, and it gets a small random vertical jitter.
 * Bullets live 30 ticks, and get power 100 when the owning unit is a DarkElemental. Upgrading
 * resets level to 1 and re-rolls spreadFactor, and a fireball sound plays at the unit when
 * shooting ends.
 */
package com.ice.snorms.combat.spell;

import com.ice.a.particle.RandomJitter;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.LcgRandom;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.snorms.combat.weapon.Limit;
import com.ice.unit.ai.Unit;

public class FireballArcSpell extends UpgradableTurret {
	private float spreadFactor = 2.0f;
	private Vector32 offset = null;
	private final boolean started;

	public FireballArcSpell(Unit unit) {
		// The Limit receives Integer.MAX_VALUE, which is above its 500 threshold, so ammo is
		// unlimited.
		super(unit, FireballCaster.class, new Limit(Integer.MAX_VALUE));
		started = true;
		this.damage = 0;
		this.speed = 0;
		this.range = 20;
		this.shotsPerVolley = 5.0f;
		this.reloadTime = 60;
	}

	@Override
	protected void fireVolley(int idx, Vector32 origin, Vector32 target) {
		// fans the shots out around the target direction
		Vector32 direction = target.copy2();
		// With spreadFactor 2 and 5 shots, the offset runs from -1.0 at idx 0 to +0.6 at idx 4, in
		// steps of 0.4.
		float step = direction.getAngle() + ((spreadFactor * idx) / shotsPerVolley - (spreadFactor / 2f));

		Vector32 targetNorm = target.copy2().normalize();

		// len0 is the horizontal length of the normalized target, and dividing by 1/len0 scales x
		// and y by it. A normalized target of (0.6, 0, 0.8) puts x and y on a circle of radius 0.6
		// beside z 0.8. A straight-up target gives len0 0, an infinite shiftFix, and x and y of 0.
		float len0 = Vector32.of(targetNorm.x, targetNorm.y, 0).length();
		float shiftFix = 1f / len0;
		direction.x = (float) Math.cos(step) / shiftFix;
		direction.y = (float) Math.sin(step) / shiftFix;
		direction.z = targetNorm.z + (new RandomJitter(0, 0.04f)).nextJitter();
		super.spawnBullet(idx, origin, direction, true);
	}

	@Override
	public void setupBullet(Missile bullet) {
		bullet.setSpeedJitter(new RandomJitter(0.3f, 0f));
		bullet.setMaxLife(30f);
		// The instanceof check already rejects null, so only DarkElemental owners get the raised
		// power.
		if (unit != null && unit instanceof DarkElemental) {
			bullet.power = 100f;
		}
	}

	@Override
	public boolean setTarget(Unit host) {
		return super.setTarget(host);
	}

	@Override
	public void onUpgrade() {
		this.level = 1;
		// The spread is re-rolled as 2 plus LcgRandom's nextDouble on every upgrade.
		spreadFactor = 2.0f + (float) LcgRandom.instance.nextDouble();
		super.onUpgrade();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	protected void onShootEnd() {
		// The sound plays before the base shoot-end handling.
		GameEngine.instance.getSoundPlayer().playSoundAt("wav", "sn_effect_fireball_01", unit.getPrimaryPool(), false);
		super.onShootEnd();
	}
}
