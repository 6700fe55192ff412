package com.ice.snorms.weapon;

import com.ice.core.Vector32;
import com.ice.combat.Missile;
import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.BombShell;

public class MultiShotWeapon extends Weapon
{
	public MultiShotWeapon (Player context, WeaponSlot slot)
	{
		super(context, BombShell.class, Player.instance.getExplosiveAmmo(), slot);
		// Three shells plus 0.4 per level, integer divided: level 5 gives 5, level 10 gives 7.
		this.shotsPerVolley = 3 + ((slot.weaponLevel * 8) / 20);

		tracksTarget = true;
	}

	@Override
	protected void fireVolley (int index, Vector32 origin, Vector32 direction)
	{
		Vector32 ballistic = null;
		if( this.getTarget() != null )
		{
			this.setActiveBullet(this.getTarget().getCenter().copy2());
			this.target = null;
		}
		if( this.getActiveBullet() != null )
			ballistic = this.getActiveBullet();

		// Throws if neither a target nor an active bullet was ever set.
		Vector32 vec1 = ballistic.copy2().add(origin.copy2().negated());
		Vector32 vec2 = ballistic.copy2();

		float tweek = 250 - this.getStat("WEAP_SPEED", 120);

		// Offset each shot along the direction from the origin, and set its height.
		vec2.add(vec1.normalize().scale((index-1) *8));
		// Shells start above the aim point and fall straight down; a higher speed stat lowers the
		// drop height.
		vec2.z = tweek + 160 + index*8;

		super.fireVolley(index, vec2, Vector32.SCRATCH.setXYZ(0,0,-1));

		vec1.free();
	}

	@Override
	public void setupBullet (Missile bullet)
	{
		super.setupBullet(bullet);

		bullet.setSplashLevel(0);
		bullet.setTurnRate(0);
	}
}
