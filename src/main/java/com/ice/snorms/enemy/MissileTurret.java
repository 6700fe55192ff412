/*
 * Turret variant with type code ENMY_MISSILETURRET that drops rockets with dropChance 10; all
 * other behaviour comes from Turret.
 */
package com.ice.snorms.enemy;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;

import java.util.Map;

@SuppressWarnings("serial")
public class MissileTurret extends Turret {
    public MissileTurret(String entityGroup, Map<PropertyConfig, ValueConfig> props) {
        super(entityGroup, props);
        this.dropType = "rocket";
        this.dropChance = 10;
    }

	@Override
	public String getEnemyType() {
		return "ENMY_MISSILETURRET";
	}
	
}
