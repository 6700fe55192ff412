/*
 * Fans each volley across 0.5 around the target's horizontal angle while keeping the normalized
 * target's z. It spawns the bullet directly and then frees its temporary vectors. Each bullet gets
 * a random hit delay drawn from RandomJitter(40, 20).
 */
package com.ice.snorms.combat.weapon;

import com.ice.a.particle.RandomJitter;
import com.ice.combat.Missile;
import com.ice.core.Vector32;
import com.ice.snorms.enemy.Enemy;

public class ArcWeapon extends Weapon {
	private final float arcSpread = 0.5f;

	public ArcWeapon(Enemy owner, Class<? extends Missile> type, String name, String slot) {
		super(owner, type, name, slot);
	}

	@Override
	protected void fireVolley(int idx, Vector32 origin, Vector32 target) {
		// fans the shots out around the target direction
		Vector32 direction = target.copy2();
		// With 5 shots the offset runs from -0.25 at idx 0 to +0.15 at idx 4.
		float step = direction.getAngle() + ((arcSpread * idx) / shotsPerVolley - (arcSpread / 2f));

		Vector32 targetNorm = target.copy2().normalize();

		Vector32 flat = Vector32.of(targetNorm.x, targetNorm.y, 0);
		float len0 = flat.length();
		float shiftFix = 1f / len0;
		// The flat vector is freed as soon as its length has been read.
		flat.free();
		// x and y are scaled by the horizontal length len0, so the direction keeps the same
		// horizontal-to-vertical proportion as the normalized target.
		direction.x = (float) Math.cos(step) / shiftFix;
		direction.y = (float) Math.sin(step) / shiftFix;
		direction.z = targetNorm.z;
		super.spawnBullet(idx, origin, direction, true);
		// Both vectors are freed only after spawnBullet has used direction.
		targetNorm.free();
		direction.free();
	}

	@Override
	public void setupBullet(Missile bullet) {
		super.setupBullet(bullet);
		bullet.setHitDelay((int) (new RandomJitter(40f, 20f)).nextJitter());
	}

}
