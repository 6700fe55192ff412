/*
 * A turret that fires RockParticle shots and, above level 1, sweeps each shot's heading across a
 * 0.9-radian arc and back as priority rises. setupBullet fixes speed jitter and life, and gives
 * power 50 when the owner is a DarkElemental. onUpgrade rerolls the level with nextInt(40), and a
 * level of 1 or less falls back to the parent's plain volley.
 */
package com.ice.snorms.combat.spell;

import com.ice.unit.ai.Unit;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.LcgRandom;
import com.ice.core.Vector32;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.combat.weapon.Limit;

public class RockWaveAttack extends UpgradableTurret
{
  private final float arcWidth = 0.9f;
  private Vector32 cachedOrigin = null;
  private final boolean wrapAround = true;

  public RockWaveAttack(Unit owner)
  {
    super(owner,RockParticle.class,new Limit(Integer.MAX_VALUE));
    damage = 0;
    speed = 0;
    range = 2;
    level = 20;
    reloadTime = 60;
  }

  @Override
  protected void fireVolley(int shots, Vector32 origin, Vector32 dir)
  {
    if (level > 1)
    {
      Vector32 direction = dir.copy2();
      // With level 20 the half count is 10: priority 0 gives -0.45, 5 gives 0, 10 gives +0.45, 15
      // gives 0 and 20 gives -0.45 again. The level > 1 guard keeps level/2 from being zero.
      float baseAngle = direction.getAngle();
      // Sweep across the arc and back again
      float angle = baseAngle + (priority < level/2 ? arcWidth*priority/(level/2) - arcWidth/2 : (-1)*(arcWidth*(priority-level/2)/(level/2) - arcWidth/2));

      //Need to convert such that magnitude is retained
      Vector32 d = dir.copy2().normalize();
      // The rotation about z keeps the normalized z and horizontal length, so the new heading
      // stays unit length.
      float height = 1/Vector32.of(d.x,d.y,0f).length();
      direction.x = (float)Math.cos(angle)/height;
      direction.y = (float)Math.sin(angle)/height;
      direction.z = d.z;

      super.spawnBullet(shots,origin,direction,true);
      direction.free();
    }
    else
      super.fireVolley(shots,origin,dir);
  }

  @Override
  public void setupBullet(Missile bullet)
  {
    if (unit != null && unit instanceof DarkElemental)
      bullet.power = 50;
    bullet.setSpeedJitter(new RandomJitter(0.7f,0.0f));
    bullet.setMaxLife(300.0f);
  }

  @Override
  public boolean setTarget(Unit other)
  {
    return super.setTarget(other);
  }

  @Override
  public void onUpgrade()
  {
    super.onUpgrade();

    cachedOrigin = null;
    level = LcgRandom.instance.nextInt(40);
  }

  @Override
  public void onRefresh()
  {
    super.onRefresh();
  }
}
