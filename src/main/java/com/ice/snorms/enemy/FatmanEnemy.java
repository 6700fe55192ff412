/*
 * Enemy variant that adds only its type code, ENMY_FATMAN; all behaviour comes from Enemy.
 */
package com.ice.snorms.enemy;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;

import java.util.Map;

@SuppressWarnings("serial")
public class FatmanEnemy extends Enemy {
    public FatmanEnemy(String entityGroup, Map<PropertyConfig, ValueConfig> props) {
        super(entityGroup, props);
    }

	@Override
	public String getEnemyType() {
		return "ENMY_FATMAN";
	}

}
