package com.ice.snorms.weapon;

import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.SmokePuff;

/**
 * Pellet-ammo turret firing SmokePuff and tracking its target.
 */
public class ArcWeapon extends Weapon
{
	public ArcWeapon (Player context, WeaponSlot slot)
	{
		super(context, SmokePuff.class, Player.instance.getPelletAmmo(), slot);

		this.tracksTarget = true;
	}
}
