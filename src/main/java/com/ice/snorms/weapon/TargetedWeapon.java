package com.ice.snorms.weapon;

import com.ice.combat.Missile;
import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.ArtilleryShell;

/**
 * Artillery turret that aims shells at a point rather than firing straight.
 */
public class TargetedWeapon extends Weapon
{

	public TargetedWeapon (Player context, WeaponSlot slot)
	{
		super(context, ArtilleryShell.class, Player.instance.getExplosiveAmmo(), slot);

		tracksTarget = true;
	}

	@Override
	public void setupBullet (Missile bullet)
	{
		if( bullet instanceof ArtilleryShell )
		{
			if( super.getActiveBullet() != null )
				((ArtilleryShell)bullet).setVelocity(super.getActiveBullet());
			if( super.getTarget() != null )
				((ArtilleryShell)bullet).setVelocity(super.getTarget().getCenter());
		}
		super.setupBullet(bullet);
	}

}
