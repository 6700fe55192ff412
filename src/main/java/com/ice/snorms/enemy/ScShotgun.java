/*
 * Shotgun enemy with a 40 percent cartridge drop; its fire position is raised and pushed ahead of
 * its center.
 */
package com.ice.snorms.enemy;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Vector32;

import java.util.Map;

public class ScShotgun extends Enemy
{
	public ScShotgun(String name, Map<PropertyConfig, ValueConfig> props)
	{
		super(name, props);
		dropType = "cartridge";
		dropChance = 40;
	}

	@Override
	public String getEnemyType()
	{
		return "ENMY_SCSHOTGUN";
	}
	
	@Override
	public Vector32 getFirePosition()
	{
		// Example: position (10,10,0), facing (1,0,0) and size (2,2,4) give (10,10,1) + (1.5,0,0)
		// + (1,1,2) = (12.5,11,3).
		Vector32 bullet = getPosition().copy2();
		bullet.addZ(1F);
		bullet.add(getFacing().toVector().copy2().scale(1.5F));
		bullet.add(getSize().toVector().scale(.5F));
		return bullet;
	}
}
