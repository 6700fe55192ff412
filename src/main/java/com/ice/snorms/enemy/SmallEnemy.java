/*
 * Enemy variant that drops cells with dropChance 20. On a random roll gated by findFreeSpot, it
 * makes every Weapon among its turrets sticky.
 */
package com.ice.snorms.enemy;

import com.ice.combat.UpgradableTurret;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.LcgRandom;
import com.ice.snorms.combat.weapon.Weapon;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("serial")
public class SmallEnemy extends Enemy {

    public SmallEnemy(String entityGroup, Map<PropertyConfig, ValueConfig> props) {
        super(entityGroup, props);
        this.dropType = "cell";
        this.dropChance = 20;
    }

    @Override
	public void addWeapons(ArrayList<UpgradableTurret> turrets) {
		super.addWeapons(turrets);

		// A value of 70 draws nextInt(2), and on a miss it still gets a nextInt(4) draw through
		// the second clause. A value of 40 gets only the nextInt(4) draw, and 30 or below never
		// makes weapons sticky.
		if (findFreeSpot() > 60 && LcgRandom.instance.nextInt(2) == 1 ||
				findFreeSpot() > 30 && LcgRandom.instance.nextInt(4) == 1) {
			
			
			for (int i=0,size=turrets.size();i<size;++i) {
				UpgradableTurret to = turrets.get(i);

				// Turrets that are not Weapons are left unchanged.
				if (to instanceof Weapon) {
					Weapon w = (Weapon)to;

					w.setSticky(true);
				}
			}
		}
	}

	@Override
	public String getEnemyType() {
		return "ENMY_SMALL";
	}

}
