/*
 * Plays sn_effect_05 at the owner's pool position on every upgrade, before the base upgrade logic
 * runs.
 */
package com.ice.snorms.combat.weapon;

import com.ice.combat.Missile;
import com.ice.engine.GameEngine;
import com.ice.snorms.enemy.Enemy;

public class SoundWeapon extends Weapon {
	
	public SoundWeapon(Enemy owner, Class<? extends Missile> type, String name, String slot) {
		super(owner, type, name, slot);
	}
	
	@Override
	public void onUpgrade() {
		GameEngine.instance.getSoundPlayer().playSound("wav", "sn_effect_05", owner.getPrimaryPool()); 
		super.onUpgrade();
	}


}
