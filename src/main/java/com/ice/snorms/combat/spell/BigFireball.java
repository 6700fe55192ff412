/*
 * A large penetrating fire missile: at construction it gets a random spin, a 20-tick life, a
 * sprite shared by all instances and a FireBullet trail emitter aimed at itself. When its listener
 * is notified it first runs explode. If the missile has targets and has not yet exploded, explode
 * spawns a short FireBullet burst one unit above its position and then lets the parent explode.
 * The multiShot flag, fixed at construction, only slows the trail and thins the burst.
 */
package com.ice.snorms.combat.spell;

import com.ice.core.Vector32;
import com.ice.a.draw.Entity;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.missiles.BigFireballMissile;

public class BigFireball extends BigFireballMissile
{
  /**
   * Created by the first construction and reused by every later fireball.
   */
  private static Entity sprite = null;

  private boolean multiShot = false;

  public BigFireball()
  {
    this(false);
  }

  public BigFireball(boolean multiShot)
  {
    this.multiShot = multiShot;

    spin = new RandomJitter(0.05f,0.04f).nextJitter();
    lifeTicks = 20;
    if (sprite == null)
      sprite = new Entity("missile","bigfireball2");
    renderer = sprite;
    setupMotion();
    // spawnFireTrail reads multiShot, so the field has to be assigned above before this call.
    spawnFireTrail();

    power = 30;
    setPenetrating(true);
    // The blast jitter is built from power 30 and power/5 = 6, so changing power also rescales it.
    setBlastJitter(new RandomJitter(power,power/5));
    setRange(4.0f);
  }

  public void spawnFireTrail()
  {
    ParticleEmitter emitter = new ParticleEmitter(FireBullet.class,false);
    emitter.setScale(new RandomJitter(150,30));
    emitter.setMaxParticles(10);
    emitter.setStartTime(10);
    emitter.setGravity(Vector32.SCRATCH.setXYZ(0.025f,0.025f,0.025f));
    if (multiShot)
      emitter.setSpeed(new RandomJitter(0.02f,0.0001f));
    else
      emitter.setSpeed(new RandomJitter(0.4f,0.01f));
    emitter.setDirection(new Force(Vector32.of(0,0,1),0.1f));
    emitter.setTarget(this);
    emitter.start();
    GameEngine.instance.emitterRegistry.addItem(emitter);
  }

  @Override
  public void notifyListener()
  {
    explode();

    super.notifyListener();
  }

  @Override
  public void explode()
  {
    if (hasTargets && !exploded)
    {
      ParticleEmitter emitter = new ParticleEmitter(FireBullet.class,false);
      emitter.setScale(new RandomJitter(150,30));
      emitter.setMaxParticles(5);
      emitter.setStartTime(5);
      if (multiShot)
      {
        emitter.setMaxParticles(3);
        emitter.setStartTime(3);
      }
      emitter.setGravity(Vector32.SCRATCH.setXYZ(1.0f,1.0f,1.0f).scale(0.2f));
      emitter.setSpeed(new RandomJitter(20,0.1f));
      emitter.setDirection(new Force(Vector32.of(0,0,1),0.1f));
      emitter.setMaxDuration(30.0f);
      emitter.addOffset(Vector32.SCRATCH.copyFrom(getPosition()).addZ(1.0f));
      emitter.start();
      GameEngine.instance.emitterRegistry.addItem(emitter);

      super.explode();
    }
  }
}
