/*
 * Models a big fireball that loses 1% of its velocity on every update. When fire() is called, it
 * plays a sound, splits into eight Dash projectiles fanned around its heading at half its power,
 * and then defers to the parent fire().
 */
package com.ice.snorms.combat.spell;

import com.ice.a.particle.RandomJitter;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.snorms.missiles.BigFireballMissile;

public class FireballCaster extends BigFireballMissile {

 private final float fireInterval = 2;

 public FireballCaster() {
  startDelay = 0;
  lifetimeFrames = 30;
  friction = 1f;
  applyDefaults();
  power = 50;
  speedBonus = new RandomJitter(100f, 10f).nextJitter();
 }

 public void update(float delta) {
  // The damping runs before super.update so the parent moves with the reduced velocity. After 100
  // updates about 0.99^100 ≈ 0.37 of the speed remains.
  getVelocity().scale(0.99f);

  super.update(delta);
 }

 public void fire() {
  GameEngine.instance.getSoundPlayer().playSoundAt("wav", "sn_effect_fireball_02", getPrimaryPool(), false);

  // Split into 8 fireballs fanned out around the current heading
  for (int i = 0; i < 8; i++) {
   Vector32 templ = getVelocity().copy2();
   // The offset is (i*2/8 − 1) radians: i=0 gives −1, i=4 gives 0 and i=7 gives 0.75. The fan
   // therefore spans −1 to +0.75 radians around getAngle().
   float xt = (templ.getAngle() + ((float) i * 2f / (float) (8) - 1f));
   Vector32 floatVector = getVelocity().copy2().normalize();
   Vector32 l = Vector32.of(floatVector.x, floatVector.y, 0);
   float ll = 1 / l.length();
   l.free();
   templ.x = (float)Math.cos(xt) / ll;
   templ.y = (float)Math.sin(xt) / ll;
   templ.z = floatVector.z;
   floatVector.free();

   Dash fireball = new Dash();
   // With the constructor's power of 50, each Dash gets 25.
   fireball.power = power / 2;
   // Normalizing the fanned vector and rescaling it by the parent's speed makes every Dash leave
   // at the caster's current speed.
   fireball.setVelocity(templ.normalize().scale(getVelocity().length()));
   fireball.setPosition(this.getPosition());
   fireball.setTarget(this.getTarget());
   GameEngine.instance.pathRegistry.addItem(fireball);
  }

  super.fire();
 }
}
