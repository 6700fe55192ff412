package com.ice.snorms.weapon;

import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.RocketMissile;

/**
 * Explosive-ammo turret firing RocketMissile with the base setup.
 */
public class BasicWeapon extends Weapon
{
	public BasicWeapon (Player context, WeaponSlot slot)
	{
		super(context, RocketMissile.class, Player.instance.getExplosiveAmmo(), slot);
	}
}
