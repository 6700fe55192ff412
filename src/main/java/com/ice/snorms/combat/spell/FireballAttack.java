/*
 * A turret that fires BigFireball missiles with a 120-tick reload. setupBullet randomizes each
 * missile's speed and caps its life. onUpgrade rerolls the level from the owner's missing health:
 * with 45 health the bound is (100-45)/10 = 5.5, truncated to 5, so the level lands from 1 up to
 * 5. It also plays the fireball sound at the owner.
 */
package com.ice.snorms.combat.spell;

import com.ice.unit.ai.Unit;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.LcgRandom;
import com.ice.engine.GameEngine;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.combat.weapon.Limit;

public class FireballAttack extends UpgradableTurret
{
  public FireballAttack(Unit owner)
  {
    super(owner,BigFireball.class,new Limit(Integer.MAX_VALUE));
    damage = 0;
    speed = 0;
    range = 8;
    shotsPerVolley = 1;
    reloadTime = 120;
  }

  @Override
  public void setupBullet(Missile bullet)
  {
    // One roll in ten picks the fast speed jitter around 2; every other roll uses 0.8.
    if (LcgRandom.instance.nextInt(10) == 0)
    {
      bullet.setSpeedJitter(new RandomJitter(2f,0.1f));
    }
    else
    {
      bullet.setSpeedJitter(new RandomJitter(0.8f,0.2f));
    }
    bullet.setMaxLife(210.0f); //Short range
    if (unit != null && unit instanceof DarkElemental)
      bullet.power = 100;
  }

  @Override
  public void onUpgrade()
  {
    // More shots the lower the owner's health
    level = LcgRandom.instance.nextInt((int)((100-unit.getHealth())/10.0f))+1;

    GameEngine.instance.getSoundPlayer().playSoundAt("wav","sn_effect_fireball_01", unit.getPrimaryPool(), false);
    super.onUpgrade();
  }
}
