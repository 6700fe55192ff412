/*
 * Turret enemy with a 50 percent chance to drop a cell.
 */
package com.ice.snorms.enemy;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;

import java.util.Map;

public class RailGunTurret extends Turret
{
	public RailGunTurret(String name, Map<PropertyConfig, ValueConfig> props)
	{
		super(name, props);
		dropType = "cell";
		dropChance = 50;
	}

	@Override
	public String getEnemyType()
	{
		return "ENMY_RAILGUNTURRET";
	}
}
