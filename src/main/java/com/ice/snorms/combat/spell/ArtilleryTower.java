/*
 * Models an artillery shell whose BulletType decides two things: how it is tinted when drawn and
 * what it scatters when notifyListener runs. The shell carries the Explosive damage type and is
 * killed once its speed falls below 0.1. Lava shells scatter MissileTower bullets, Fire shells
 * scatter FireBullets and Poison shells scatter PoisonElementals. Every spawned projectile starts
 * at this shell's position and is added to the engine's path registry before super.notifyListener
 * runs.
 */
package com.ice.snorms.combat.spell;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.a.particle.Particle;
import com.ice.a.particle.RandomJitter;
import com.ice.core.LcgRandom;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;
import com.ice.snorms.creature.PoisonElemental;
import com.ice.snorms.combat.spell.MissileTower;

public class ArtilleryTower extends GameLevel {

 /**
  * One sprite is shared by all shells. The first constructor call creates it and every later
  * instance reuses it as its renderer.
  */
 private static Entity sharedSprite = null;
 private final BulletType bulletType;

 public ArtilleryTower(BulletType bulletType) {
  this.bulletType = bulletType;
  this.items.add(DamageType2.Explosive);

  if (sharedSprite == null) {
   sharedSprite = new Entity("missile", "artillery");
  }
  renderer = sharedSprite;
  this.power = 10;
  // Each shell draws its speed bonus from this jitter once, at construction, so shells fired
  // together can differ in speed.
  this.speedBonus = new RandomJitter(15f, 4f).nextJitter();
  this.friction = 0.9975f;
  this.checkEntities = true;

  setMaxLife(1000);
  splashLevel = 20;
  attachHud();
 }

 @Override
 public void update(float delta) {
    super.update(delta);

    // Besides the max life of 1000 set in the constructor, this is what ends a shell that has
    // slowed almost to a stop without hitting anything.
    if (velocity.length() < 0.1f) {
      this.kill();
    }
 }

 public void onCollision(Vector32 proposed, Vector32 testVector) {
  
 }

    @Override
    public void render(Canvas canvas, int px, int py) {
        
        // The tint is applied before super.render and cleared by canvas.reset afterwards, so the
        // colour does not carry over to later draws on the same canvas.
        if (bulletType == BulletType.Fire) {
            canvas.applyColor(ArgbColor.fromRgb(100, 0, 0), true);
        }
        if (bulletType == BulletType.Poison) {
            canvas.applyColor(ArgbColor.fromRgb(0, 100, 0), true);
        }
        super.render(canvas, px, py);
        canvas.reset();
    }

    
 @Override
 public void notifyListener() {
        
  if (bulletType == BulletType.LavaBullet) {

   // Starting at 0 and stepping by π/2 while below 2π gives four angles (0, π/2, π, 3π/2). Each
   // lava bullet leaves along one of these directions at half unit speed, forming a cross.
   for (float a = 0; a < Math.PI * 2; a += (float) Math.PI / 2) {
    GameLevel moltenMetal = new MissileTower();
    Vector32 templ = Vector32.of((float)Math.cos(a), (float)Math.sin(a), 0f);
    templ.scale(0.5f);
    moltenMetal.setVelocity(templ);
    moltenMetal.setMaxLife(150f);
    moltenMetal.power = 30f;
    moltenMetal.setRange(12f);
    moltenMetal.setWeapon(getWeapon());
    moltenMetal.setPosition(getPosition());
    moltenMetal.setTarget(getTarget());
    moltenMetal.setFriction(0.99f);
    moltenMetal.setLastHit(null);
    GameEngine.instance.pathRegistry.addItem(moltenMetal);
   }
  }

        if (bulletType == BulletType.Fire) {
           // The loop goes round the circle twice in π/4 steps, so directions repeat. Bullets
           // sharing an angle still differ because each takes its own random speed and life.
           for (float a = 0; a < Math.PI * 4; a += (float) Math.PI / 4) {
             GameLevel moltenMetal = new FireBullet();
             Vector32 templ = Vector32.of((float)Math.cos(a), (float)Math.sin(a), 0f);
             // For example, a draw of 0.5 gives a speed of 0.5/5 + 0.05 = 0.15.
             templ.scale((float)LcgRandom.instance.nextDouble() / 5 + 0.05f);
             moltenMetal.setVelocity(templ);
             // For example, a draw of 40 gives a max life of 190.
             moltenMetal.setMaxLife(LcgRandom.instance.nextInt(150) + 150);
             moltenMetal.setWeapon(getWeapon());
             moltenMetal.setPosition(getPosition());
             moltenMetal.setTarget(getTarget());
             moltenMetal.setFriction(0.99f);
             moltenMetal.setLastHit(null);
             GameEngine.instance.pathRegistry.addItem(moltenMetal);
           }
        }
        if (bulletType == BulletType.Poison) {
           // Poison drops follow the same double circle, but with the draw divided by 4 (0.5 gives
           // 0.175). They receive only velocity, life and position, with no weapon or target.
           for (float a = 0; a < Math.PI * 4; a += (float) Math.PI / 4) {
             Particle moltenMetal = new PoisonElemental();
             Vector32 templ = Vector32.of((float)Math.cos(a), (float)Math.sin(a), 0f);
             templ.scale((float)LcgRandom.instance.nextDouble() / 4 + 0.05f);
             moltenMetal.setVelocity(templ);
             moltenMetal.setMaxLife(LcgRandom.instance.nextInt(150) + 150);
             moltenMetal.setPosition(getPosition());
             GameEngine.instance.pathRegistry.addItem(moltenMetal);
           }
        }
     // The parent notification runs only after all the secondary projectiles have been registered.
     super.notifyListener();
 }
}
