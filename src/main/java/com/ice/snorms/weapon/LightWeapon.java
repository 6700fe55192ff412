package com.ice.snorms.weapon;

import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.GreenWaveMissile;

/**
 * Energy-ammo turret firing GreenWaveMissile with the base setup.
 */
public class LightWeapon extends Weapon
{
	public LightWeapon (Player context, WeaponSlot slot)
	{
		super(context, GreenWaveMissile.class, Player.instance.getEnergyAmmo(), slot);
	}
}
