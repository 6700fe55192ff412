/*
 * Enemy whose weapons get set levels after the base adds them: the first at 6, the next two at
 * random levels.
 */
package com.ice.snorms.enemy;

import com.ice.combat.UpgradableTurret;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.LcgRandom;

import java.util.ArrayList;
import java.util.Map;

public class RedCan extends Enemy
{
	public RedCan(String name, Map<PropertyConfig, ValueConfig> props)
	{
		super(name, props);
	}

	@Override
	public void addWeapons(ArrayList<UpgradableTurret> turrets)
	{
		super.addWeapons(turrets);
		// The base must add at least three weapons. For example, if nextInt(3) gives 1, the level
		// becomes 2 + 1 = 3.
		turrets.get(0).setLevel(6);
		turrets.get(1).setLevel(2 + LcgRandom.instance.nextInt(3));
		turrets.get(2).setLevel(2 + LcgRandom.instance.nextInt(3));
	}

	@Override
	public String getEnemyType()
	{
		return "ENMY_REDCAN";
	}
}
