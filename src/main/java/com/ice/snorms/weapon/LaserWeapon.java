package com.ice.snorms.weapon;

import com.ice.combat.Missile;
import com.ice.engine.GameEngine;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.RailgunLaser;

public class LaserWeapon extends Weapon
{
	private int shotCounter = 0;
	private int shotInterval = 10;

	public LaserWeapon (Player context, WeaponSlot slot)
	{
		super(context, RailgunLaser.class, Player.instance.getEnergyAmmo(), slot);
		this.shootDelay = 30;
		// Level 5 gives an interval of 15 bullets before the cut.
		this.shotInterval = this.getSpec().weaponLevel + 10;
	}

	@Override
	public void setupBullet (Missile bullet)
	{
		super.setupBullet(bullet);
		this.shotCounter += 1;

		// Bullets past the interval in one firing run keep only 1/20 of their power.
		if( this.shotCounter >= this.shotInterval )
		{
			bullet.setPowerJitter(new RandomJitter(bullet.getPower()/20.0f, 0));
		}

		if( bullet instanceof RailgunLaser)
		{
			((RailgunLaser)bullet).setMaxDepth(this.getSpec().weaponLevel / 5 + 1);
		}
	}

	@Override
	protected void onShoot ()
	{
		super.onShoot();
		GameEngine.instance.getSoundPlayer().playSound("wav", "laser_01", this.getUnit().getPositionCopy());
		// The counter restarts at each shot, so the power cut covers only long runs.
		this.shotCounter = 0;
	}

	@Override
	protected void startReload ()
	{
		super.startReload();
	}
}
