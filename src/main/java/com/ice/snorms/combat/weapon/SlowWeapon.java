/*
 * Differs from the base weapon only by starting at level 10.
 */
package com.ice.snorms.combat.weapon;

import com.ice.combat.Missile;
import com.ice.snorms.enemy.Enemy;

public class SlowWeapon extends Weapon {
	
	public SlowWeapon(Enemy owner, Class<? extends Missile> type, String name, String slot) {
		super(owner, type, name, slot);
		this.level = 10;
	}

}
