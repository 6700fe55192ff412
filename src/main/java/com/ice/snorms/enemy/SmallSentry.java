/*
 * Sentry enemy with a 5 percent chance to drop a cartridge.
 */
package com.ice.snorms.enemy;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;

import java.util.Map;

public class SmallSentry extends Enemy
{
	public SmallSentry(String name, Map<PropertyConfig, ValueConfig> props)
	{
		super(name, props);
		dropType = "cartridge";
		dropChance = 5;
	}

	@Override
	public String getEnemyType()
	{
		return "ENMY_SMALLSENTRY";
	}
}
