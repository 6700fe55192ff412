/*
 * A penetrating rock projectile with contact damage and a blast setup of range 8. It draws one
 * fixed pose of a sprite shared by all instances. When its listener is notified it plays a stone
 * sound, throws three debris particles upward from its position, then defers to the parent.
 */
package com.ice.snorms.combat.spell;

import com.ice.core.Direction;
import com.ice.core.Vector32;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.effects.DebrisParticle;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;

public class RockBall2 extends GameLevel
{
  /**
   * Loaded by the first construction and reused by every later rock ball.
   */
  private static Entity sprite = null;

  public RockBall2()
  {
    attachHud();
    if (sprite == null)
      sprite = new Entity("material_elemental","rockball");
    renderer = sprite;
    items.add(DamageType2.Contact);
    power = 5;
    range = 0.6f;
    drag = 5;
    friction = 0.99f;
    bounce = 0.0f;
    affectedByDrag = true;
    checkEntities = true;

    setPenetrating(true);
    // The blast jitter is built from 50 and 10, independent of the power of 5 set above.
    setBlastJitter(new RandomJitter(50,10));
    setRange(8.0f);
  }

  @Override
  public void update(float delta)
  {
    super.update(delta);
  }

  @Override
  public void render(Canvas g,int x,int y)
  {
    // Drawn with a fixed East direction and constant arguments, so the image does not follow the
    // ball's heading.
    renderer.animation.draw(g,Direction.East,0,true,x,y);
  }

  @Override
  public void notifyListener()
  {
    //Finally we may create our own little stone shattering effect
    GameEngine.instance.getSoundPlayer().playSound("wav","stone_2",getPrimaryPool());

    ParticleEmitter emitter = new ParticleEmitter(DebrisParticle.class,true);
    emitter.setScale(new RandomJitter(90,4));
    emitter.setMaxParticles(3);
    emitter.setStartTime(0);
    // Vector32.SCRATCH is overwritten as scratch space; addZ(0) leaves the centre height unchanged.
    emitter.addOffset(Vector32.SCRATCH.copyFrom(getPosition()).addZ(0.0f));
    emitter.setMaxDuration(16.0f);
    emitter.setGravity(Vector32.SCRATCH.setXYZ(1.0f, 1.0f, 1.0f).scale(0.2f));
    emitter.setSpeed(new RandomJitter(25, 30));
    // The force points along +z with strength 0.3, pushing the debris upward.
    emitter.setDirection(new Force(Vector32.of(0, 0, 1), 0.3f));
    GameEngine.instance.emitterRegistry.addItem(emitter);
    emitter.start();

    super.notifyListener();
  }
}
