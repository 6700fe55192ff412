/*
 * Turret enemy with a 30 percent chance to drop a cartridge.
 */
package com.ice.snorms.enemy;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;

import java.util.Map;

public class UziTurret extends Turret
{
	public UziTurret(String name, Map<PropertyConfig, ValueConfig> props)
	{
		super(name, props);
		dropType = "cartridge";
		dropChance = 30;
	}

	@Override
	public String getEnemyType()
	{
		return "ENMY_UZITURRET";
	}
}
