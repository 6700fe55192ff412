/*
 * Aims at the host's center, but takes the height from the host's position instead of its center;
 * upgrade and idle just delegate.
 */
package com.ice.snorms.combat.weapon;

import com.ice.combat.Missile;
import com.ice.snorms.enemy.Enemy;
import com.ice.unit.ai.Unit;

public class ChargeWeapon extends Weapon {

	public ChargeWeapon(Enemy owner, Class<? extends Missile> type, String name, String slot) {
		super(owner, type, name, slot);
	}

	@Override
	public boolean setTarget(Unit host) {
		return super.acquireTarget(host.getCenter().copy2().setZ(host.getPosition().z));
	}

	@Override
	public void onUpgrade() {
		super.onUpgrade();
	}

	@Override
	public void onIdle() {
		super.onIdle();
	}

}
