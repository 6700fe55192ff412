/*
 * Turret variant with type code ENMY_LASERTURRET that drops cells with dropChance 20; all other
 * behaviour comes from Turret.
 */
package com.ice.snorms.enemy;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;

import java.util.Map;

@SuppressWarnings("serial")
public class LaserTurret extends Turret {

    public LaserTurret(String entityGroup, Map<PropertyConfig, ValueConfig> props) {
        super(entityGroup, props);
        this.dropType = "cell";
        this.dropChance = 20;
    }

	@Override
	public String getEnemyType() {
		return "ENMY_LASERTURRET";
	}

}
