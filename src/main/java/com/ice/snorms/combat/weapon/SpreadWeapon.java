/*
 * Fans each volley across 0.2 around the target's horizontal angle while keeping the normalized
 * target's z. It clears the target and then hands the adjusted direction to the base fireVolley.
 */
package com.ice.snorms.combat.weapon;

import com.ice.combat.Missile;
import com.ice.core.Vector32;
import com.ice.snorms.enemy.Enemy;

public class SpreadWeapon extends Weapon {
	private final float spreadFactor = 0.2f;

	public SpreadWeapon(Enemy owner, Class<? extends Missile> type, String name, String slot) {
		super(owner, type, name, slot);
	}

	@Override
	protected void fireVolley(int idx, Vector32 origin, Vector32 target) {
		// fans the shots out around the target direction
		Vector32 direction = target.copy2();
		// With 5 shots the offset runs from -0.1 at idx 0 to +0.06 at idx 4.
		float step = direction.getAngle() + ((spreadFactor * idx) / shotsPerVolley - (spreadFactor / 2f));
		
		Vector32 targetNorm = target.copy2().normalize();
		
		float len0 = Vector32.of(targetNorm.x, targetNorm.y, 0).length();
		float shiftFix = 1f / len0;
		// x and y are scaled by the target's horizontal length len0, so a steeper target gives a
		// narrower horizontal component.
		direction.x = (float) Math.cos(step) / shiftFix;
		direction.y = (float) Math.sin(step) / shiftFix;
		direction.z = targetNorm.z;
		this.target = null;
		super.fireVolley(idx, origin, direction);
	}
}
