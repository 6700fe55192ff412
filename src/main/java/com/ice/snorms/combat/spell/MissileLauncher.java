package com.ice.snorms.combat.spell;

import com.ice.a.particle.RandomJitter;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.LcgRandom;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.snorms.combat.weapon.Limit;
import com.ice.unit.ai.Unit;

/**
 * A turret that launches MissileTower projectiles.
 */
public class MissileLauncher extends UpgradableTurret {
    /**
     * The timestamp is static, so the launch sound plays at most once every 2000 ms across all
     * launchers combined.
     */
    private static long lastSoundTime = 0;
    private Vector32 target3 = null;
    private final boolean autoFire = true;
    private float range2 = 0.7f;

    public MissileLauncher(Unit unit) {
        super(unit, MissileTower.class, new Limit(Integer.MAX_VALUE));
        

        this.damage = 0;
        this.speed = 0;
        this.range = 20;
        this.level = 20;

        this.shotsPerVolley = 10f;
        this.reloadTime = 1 * 60;

        // range2 is re-drawn once per launcher around 0.7 with a spread of 0.35. Launchers with
        // equal priority therefore still differ in the power they give their bullets.
        this.range2 = new RandomJitter(range2, range2 / 2f).nextJitter();

    }

  @Override
  protected void fireVolley(int intervalOffset, Vector32 position, Vector32 forwardVector) {
    if (System.currentTimeMillis() - lastSoundTime > 2000) {
      GameEngine.instance.getSoundPlayer().playSoundAt("wav", "sn_shoot_02", unit.getPrimaryPool(), false);
      lastSoundTime = System.currentTimeMillis();
    }
    // Launch upwards with a random sideways tilt
    Vector32 templ = forwardVector.copy2();
    // x and y lie on a circle of radius 0.4 at a random angle while z is 1. Every launch therefore
    // tilts by the same atan(0.4) ≈ 21.8° from vertical; only the direction of the tilt is random.
    float xt = (float)(LcgRandom.instance.systemRandom() * Math.PI * 2);
    templ.x = (float)Math.cos(xt) * 0.4f;
    templ.y = (float)Math.sin(xt) * 0.4f;
    templ.z = 1f;

    super.spawnBullet(intervalOffset, position, templ, true);
  }

    public void setupBullet(Missile bullet) {
        // For example, priority 2 with range2 0.7 gives 0.8 + 2*0.7/5 = 1.08. The power jitter
        // spread is 1% of that value.
        float damage = 0.8f + (this.priority * range2 / 5);
        bullet.power = 50;
        if (unit != null && unit instanceof DarkElemental) {
            bullet.power = 80;
        }
        bullet.setRange(12);
        // The blast radius follows the power assigned just above: 50, or 80 when the unit is a
        // DarkElemental.
        bullet.setBlastRadius(bullet.getPower());
        
        bullet.setPowerJitter(new RandomJitter(damage, damage / 100f));
        bullet.setSpeedJitter(new RandomJitter(120f, 0f));
        bullet.setSpeedJitter(new RandomJitter(150f, 1f));
    }

    @Override
    public boolean setTarget(Unit unit) {
        return super.setTarget(unit);
    }

    @Override
    public void onUpgrade() {
        super.onUpgrade();
        target3 = null;
        // Each upgrade resets level to 5 or 6 (5 plus a draw from nextInt(2)), replacing the 20
        // set in the constructor.
        level = 5 + LcgRandom.instance.nextInt(2);
    }

  @Override
  public void onRefresh() {
      super.onRefresh();
  }

  @Override
  protected void startReload() {
    // Volley size is recomputed at every reload, which overrides the constructor's 10. Priority 0
    // gives 5 shots, and each priority step adds 3, so priority 2 gives 11.
    shotsPerVolley = 5 + priority * 3;
    super.startReload();
  }

}
