/*
 * Uzi enemy with a 30 percent cartridge drop; its shots start above and ahead of its center.
 */
package com.ice.snorms.enemy;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Vector32;

import java.util.Map;

public class ScUzi extends Enemy
{
	public ScUzi(String name, Map<PropertyConfig, ValueConfig> props)
	{
		super(name, props);
		dropType = "cartridge";
		dropChance = 30;
	}

	@Override
	public String getEnemyType()
	{
		return "ENMY_SCUZI";
	}
	
	@Override
	public Vector32 getFirePosition()
	{
		// The position is raised by 1, moved 1.5 along the facing, then offset by half the size to
		// reach the center.
		Vector32 bullet = getPosition().copy2();
		bullet.addZ(1F);
		bullet.add(getFacing().toVector().copy2().scale(1.5F));
		bullet.add(getSize().toVector().scale(.5F));
		return bullet;
	}
}
