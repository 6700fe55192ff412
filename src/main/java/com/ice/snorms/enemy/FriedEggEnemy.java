/*
 * Enemy variant that drops cells with dropChance 40; its first turret is set to level 3 and made
 * sticky.
 */
package com.ice.snorms.enemy;

import com.ice.combat.UpgradableTurret;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.snorms.combat.weapon.Weapon;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("serial")
public class FriedEggEnemy extends Enemy {


    public FriedEggEnemy(String entityGroup, Map<PropertyConfig, ValueConfig> props) {
        super(entityGroup, props);
        this.dropType = "cell";
        this.dropChance = 40;
    }

	@Override
	public void addWeapons(ArrayList<UpgradableTurret> turrets) {
		super.addWeapons(turrets);

		turrets.get(0).setLevel(3);
		
		// The cast requires the first turret to be a Weapon; any other UpgradableTurret throws
		// ClassCastException here.
		Weapon w = (Weapon)turrets.get(0);

		w.setSticky(true);
	}

	@Override
	public String getEnemyType() {
		return "ENMY_SMALL2";
	}
}
