/*
 * A turret that fires FireBullet shots. When its level is above 1, it fans each shot around the
 * aimed direction by an angle set by priority and level. onUpgrade rerolls the level as
 * nextInt(20)+10, so after an upgrade the level is at least 10 and the fan path is taken.
 */
package com.ice.snorms.combat.spell;

import com.ice.unit.ai.Unit;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.LcgRandom;
import com.ice.core.Vector32;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.combat.weapon.Limit;

public class RingFireAttack extends UpgradableTurret
{
  private final float spread = 2.0f;
  private Vector32 cachedOrigin = null;
  private final boolean wrapAround = true;

  public RingFireAttack(Unit owner)
  {
    super(owner,FireBullet.class,new Limit(Integer.MAX_VALUE));
    damage = 0;
    speed = 0;
    range = 2;
    level = 20;
    shotsPerVolley = 4f;
    reloadTime = 60;
  }

  @Override
  protected void fireVolley(int shots, Vector32 origin, Vector32 dir)
  {
    if (level > 1)
    {
      Vector32 direction = dir.copy2();
      float baseAngle = direction.getAngle();
      // The offset starts at -spread/2: with spread 2 and level 20, priority 0 gives -1 radian, 10
      // gives 0 and 20 gives +1.
      float angle = baseAngle + (spread*priority/level - spread/2);

      //Need to convert such that magnitude is retained
      Vector32 d = dir.copy2().normalize();
      // Scaling cos and sin by the normalized horizontal length rotates the unit vector about z,
      // keeping its z and unit length. A purely vertical direction makes height infinite, so x and
      // y come out 0.
      float height = 1/Vector32.of(d.x,d.y,0f).length();
      direction.x = (float)Math.cos(angle)/height;
      direction.y = (float)Math.sin(angle)/height;
      direction.z = d.z;

      super.spawnBullet(shots,origin,direction,true);
    }
    else
      super.fireVolley(shots,origin,dir);
  }

  @Override
  public void setupBullet(Missile bullet)
  {
    bullet.setSpeedJitter(new RandomJitter(1.0f,0.6f));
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
    level = LcgRandom.instance.nextInt(20)+10;
  }

  @Override
  public void onRefresh()
  {
    super.onRefresh();
  }
}
