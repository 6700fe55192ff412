package com.ice.snorms.weapon;

import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.Rocket;

/**
 * Explosive-ammo turret firing Rocket with the base setup.
 */
public class ShellWeapon extends Weapon
{
	public ShellWeapon (Player context, WeaponSlot slot)
	{
		super(context, Rocket.class, Player.instance.getExplosiveAmmo(), slot);
	}
}
