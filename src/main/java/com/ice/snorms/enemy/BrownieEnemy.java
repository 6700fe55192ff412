/*
 * Enemy variant that drops cartridges with dropChance 15 and reports a size one unit taller in z
 * than the base size.
 */
package com.ice.snorms.enemy;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.ShortVector3;

import java.util.Map;

@SuppressWarnings("serial")
public class BrownieEnemy extends Enemy {
	
	private ShortVector3 cachedTile = null;

    public BrownieEnemy(String entityGroup, Map<PropertyConfig, ValueConfig> props) {
        super(entityGroup, props);
        this.dropType = "cartridge";
        this.dropChance = 15;
    }
    
    @Override
    public ShortVector3 getSize() {
    	// Computed on the first call and reused after that, so later changes to the base size are
    	// not reflected.
    	if (cachedTile == null) {
    		cachedTile = super.getSize().copy4();
    		cachedTile.z += 1;
    	}
    	return cachedTile;
    }
    
	@Override
	public String getEnemyType() {
		return "ENMY_BROWNIE";
	}
}
