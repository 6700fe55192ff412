package com.ice.snorms.weapon;

import com.ice.combat.Missile;
import com.ice.engine.GameEngine;
import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.Railgun;

/**
 * Energy-ammo railgun with a 45 tick shoot delay and a sound on every bullet.
 */
public class SoundWeapon extends Weapon
{
	public SoundWeapon (Player player, WeaponSlot info)
	{
		super(player, Railgun.class, Player.instance.getEnergyAmmo(), info);

		this.shootDelay = 45;
		this.tracksTarget = true;
	}

	@Override
	public void setupBullet (Missile bullet)
	{
		super.setupBullet(bullet);
		
		// This sound plays once per bullet, on top of the once-per-shot sound in onShoot.
		GameEngine.instance.getSoundPlayer().playSound("wav", "sn_shoot_06", this.getUnit().getPositionCopy());
		// Each bullet gets a fixed knock-back (recoil) of 10.
		bullet.setWeight(10.0f);
	}

	@Override
	protected void onShoot ()
	{
		super.onShoot();
		GameEngine.instance.getSoundPlayer().playSound("wav", "sn_effect_05", this.getUnit().getPositionCopy());
	}

	@Override
	protected void startReload ()
	{
		super.startReload();
	}
}
