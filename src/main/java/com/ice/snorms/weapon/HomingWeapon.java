package com.ice.snorms.weapon;

import com.ice.combat.Missile;
import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.Grenade;

/**
 * Grenade launcher that sends each grenade to a homing point.
 */
public class HomingWeapon extends Weapon
{
	public HomingWeapon (Player context, WeaponSlot slot)
	{
		super(context, Grenade.class, Player.instance.getExplosiveAmmo(), slot);
	}

	@Override
	public void setupBullet (Missile bullet)
	{
		if (bullet instanceof Grenade)
		{
			if (super.getActiveBullet() != null)
				((Grenade) bullet).setPower(super.getActiveBullet());
			if (super.getTarget() != null)
				((Grenade) bullet).setPower(super.getTarget().getCenter());
		}

		super.setupBullet(bullet);
	}
}
