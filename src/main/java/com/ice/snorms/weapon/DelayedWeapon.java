package com.ice.snorms.weapon;

import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.SmokePuff;

public class DelayedWeapon extends Weapon
{
	public DelayedWeapon (Player context, WeaponSlot slot)
	{
		super(context, SmokePuff.class, Player.instance.getPelletAmmo(), slot);

		// Fires up to eight shots per cycle before a full reload.
		this.level = 8;
	}

	@Override
	protected void startReload ()
	{
		super.startReload();

		if( this.priority < this.level )
		{
			// Higher levels wait less between shots.
			this.cooldown = (20 - this.getLevel2()) / 4 + 2;
		}
	}
}
