/*
 * A bouncing rock fragment with contact damage that ignores drag. When its listener is notified it
 * plays a stone sound and then defers to the parent.
 */
package com.ice.snorms.combat.spell;

import com.ice.core.Direction;
import com.ice.a.draw.Entity;
import com.ice.engine.GameEngine;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;

public class RockParticle extends GameLevel
{
  private static Entity sprite = null;

  public RockParticle()
  {
    attachHud();
    if (sprite == null)
      sprite = new Entity("material_elemental","rockparticle");
    renderer = sprite;
    items.add(DamageType2.Contact);
    power = 10;
    range = 0.2f;
    drag = 2;
    Direction.random(true);
    friction = 1;
    // Bounce is 0.99 here, against 0.0 on the rock ball and 0.1 on the fire bullet, with drag
    // turned off.
    bounce = 0.99f;
    affectedByDrag = false;
    followsPath = false;
    checkEntities = true;
  }

  @Override
  public void update(float delta)
  {
    super.update(delta);
  }

  @Override
  public void notifyListener()
  {
    GameEngine.instance.getSoundPlayer().playSound("wav","stone_1",getPrimaryPool());
    super.notifyListener();
  }
}
