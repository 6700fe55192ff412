/*
 * Enemy variant that keeps the base weapons but sets its first turret to level 1.
 */
package com.ice.snorms.enemy;

import com.ice.combat.UpgradableTurret;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("serial")
public class FatmanTwoEnemy extends Enemy {

    public FatmanTwoEnemy(String entityGroup, Map<PropertyConfig, ValueConfig> props) {
        super(entityGroup, props);
    }

	@Override
	public void addWeapons(ArrayList<UpgradableTurret> turrets) {
		super.addWeapons(turrets);

		// Needs at least one turret from the base call; with an empty list, get(0) throws
		// IndexOutOfBoundsException.
		turrets.get(0).setLevel(1);
	}
	@Override
	public String getEnemyType() {
		return "ENMY_FATMAN2";
	}

	
}
