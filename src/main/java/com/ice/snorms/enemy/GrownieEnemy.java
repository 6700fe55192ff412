/*
 * Enemy variant that drops cartridges with dropChance 40. It raises its second turret to level 3
 * and reports a size one unit taller in z than the base.
 */
package com.ice.snorms.enemy;

import com.ice.combat.UpgradableTurret;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.ShortVector3;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("serial")
public class GrownieEnemy extends Enemy {

	ShortVector3 cachedTile = null;
	
    public GrownieEnemy(String entityGroup, Map<PropertyConfig, ValueConfig> props) {
        super(entityGroup, props);
        this.dropType = "cartridge";
        this.dropChance = 40;
    }

	@Override
	public void addWeapons(ArrayList<UpgradableTurret> turrets) {
		super.addWeapons(turrets);

		// Index 1 is the second turret, so the base call must add at least two.
		turrets.get(1).setLevel(3);
	}
    

    @Override
    public ShortVector3 getSize() {
    	// Cached on the first call, so the copy's z is raised by 1 only once and not on every
    	// call.
    	if (cachedTile == null) {
    		cachedTile = super.getSize().copy4();
    		cachedTile.z += 1;
    	}
    	return cachedTile;
    }
    
	@Override
	public String getEnemyType() {
		return "ENMY_GROWNIE";
	}

}
