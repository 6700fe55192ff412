/*
 * Enemy variant that keeps the base weapons and may raise its first turret to level 3, depending
 * on findFreeSpot and random draws.
 */
package com.ice.snorms.enemy;

import com.ice.combat.UpgradableTurret;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.LcgRandom;

import java.util.ArrayList;
import java.util.Map;

public class BlueCanEnemy extends Enemy {
	public BlueCanEnemy(String entityGroup, Map<PropertyConfig, ValueConfig> props) {
		super(entityGroup, props);
    }

	@Override
	public void addWeapons(ArrayList<UpgradableTurret> turrets) {
		super.addWeapons(turrets);

		// The clauses short-circuit. Above 50 the turret is upgraded with no random draw. A value
		// of 40 fails the first test and draws nextInt(2), and on a miss it still gets a
		// nextInt(4) draw. A value of 25 gets only the nextInt(4) draw, and 20 or below is never
		// upgraded.
		if (findFreeSpot() > 50 || 
				findFreeSpot() > 30 && LcgRandom.instance.nextInt(2) == 1 ||
				findFreeSpot() > 20 && LcgRandom.instance.nextInt(4) == 1) {
			turrets.get(0).setLevel(3);
			
		}
	}
	@Override
	public String getEnemyType() {
		return "ENMY_BLUECAN";
	}

	
}
