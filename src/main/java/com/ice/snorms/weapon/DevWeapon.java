package com.ice.snorms.weapon;

import com.ice.combat.Missile;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.SmokePuff;

/**
 * Debug weapon: with debugMode set it reloads at once and fires stronger, faster shots.
 */
public class DevWeapon extends Weapon
{
	/**
	 * Static and read at construction, so it affects only weapons built after it is set.
	 */
	public static boolean debugMode = false;

	public DevWeapon (Player user, WeaponSlot spec)
	{
		super(user, SmokePuff.class, Player.instance.getPelletAmmo(), spec);

		if( debugMode )
		{
			this.reloadTime = 1;
			this.baseReloadTime = 1;
			this.resourceType = 0;
		}
	}

	@Override
	public void setupBullet (Missile bullet)
	{
		super.setupBullet(bullet);

		if( debugMode )
		{
			// Modify damage by pilot items.
			float power = this.shot.damage * Player.instance.getDamageMultiplier() * 100;
			bullet.setPowerJitter(new RandomJitter(power, power/5));

			bullet.setAngleJitter(new RandomJitter(0, 0));

			RandomJitter speed = this.shot.speed;
			// Ten times the speed and lifetime; jitter amplitude is kept.
			bullet.setSpeedJitter(new RandomJitter(speed.getBase()*10.0f, speed.getAmplitude()));
			bullet.setMaxLife(this.shot.lifetime*10);
		}
	}
}
