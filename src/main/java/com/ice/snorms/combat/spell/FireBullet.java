/*
 * A short-lived projectile tagged with fire damage that draws itself as a red 8-by-8 panel. When
 * its listener is notified it registers and starts an emitter that drops one FireElemental-class
 * particle at its current position, then defers to the parent.
 */
package com.ice.snorms.combat.spell;

import com.ice.core.Direction;
import com.ice.core.Vector32;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.creature.FireElemental;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;

public class FireBullet extends GameLevel
{
  /**
   * Creates a new Bullet instance
   */
  public FireBullet()
  {
    items.add(DamageType2.Fire);
    power = 10;
    range = 0.2f;
    drag = 2;
    Direction.random(true);
    friction = 1;
    bounce = 0.1f;
    affectedByDrag = true;
    followsPath = false;
    checkEntities = true;
  }

  @Override
  public void render(Canvas g,int x,int y)
  {
    g.setColor(ArgbColor.RED);
    g.drawPanel(x,y,8,8);
    // Resets the canvas so the red colour does not carry over into the next draw.
    g.reset();
  }

  @Override
  public void notifyListener()
  {
    ParticleEmitter emitter = new ParticleEmitter(FireElemental.class,false);
    emitter.setScale(new RandomJitter(300,150));
    emitter.setMaxParticles(1);
    emitter.setStartTime(1);
    // The offset is taken from the bullet's position at the moment of notification, so the
    // particle appears where the bullet ended.
    emitter.addOffset(getPosition());
    emitter.setMaxDuration(16.0f);
    emitter.setGravity(Vector32.SCRATCH.setXYZ(1.0f,1.0f,1.0f).scale(0.1f));
    emitter.setSpeed(new RandomJitter(25,30));
    emitter.setDirection(new Force(Vector32.of(0,0,0),0.05f));
    GameEngine.instance.emitterRegistry.addItem(emitter);
    emitter.start();

    super.notifyListener();
  }
}
