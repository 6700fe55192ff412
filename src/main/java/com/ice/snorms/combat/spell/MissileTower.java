/*
 * Models a fire-typed, penetrating, drag-affected projectile with a range of 16 and a lazily
 * shared round fireball sprite. When notifyListener runs, it explodes, plays a sound, and starts a
 * short emitter of up to four Explosion particles at its own position before deferring to the
 * parent. ArtilleryTower reuses this class for its lava bullets, overriding power to 30 and range
 * to 12.
 */
package com.ice.snorms.combat.spell;

import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.core.Vector32;
import com.ice.a.draw.Entity;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.snorms.game.DamageType2;
import com.ice.snorms.game.GameLevel;
import com.ice.snorms.effects2.Explosion;

public class MissileTower extends GameLevel {

    /**
     * The sprite is created by the first constructor call and shared by every instance.
     */
    private static Entity sharedSprite = null;
    private boolean active;

    public MissileTower() {

        if (sharedSprite == null) {
            sharedSprite = new Entity("missile", "roundfireball");
        }
        renderer = sharedSprite;

        this.items.add(DamageType2.Fire);
        this.power = 5;
        this.speedBonus = new RandomJitter(15f, 4f).nextJitter();
        this.active = true;
        this.drag = 5f;
        this.friction = 0.999f;
        this.bounce = 0.5f;
        this.affectedByDrag = true;
        this.followsPath = false;
        this.checkEntities = true;
        this.setPenetrating(true);
        // The blast size is jittered around 50 with a spread of 10, so explosions vary from shot
        // to shot.
        this.setBlastJitter(new RandomJitter(50f, 10f));
        setRange(16f);
    }


    @Override
    public void update(float delta) {
        super.update(delta);
    }


    @Override
    public void notifyListener() {

     this.explode();

     GameEngine.instance.getSoundPlayer().playSound("wav", "sn_shoot_02", this.getPrimaryPool());

     ParticleEmitter emitter = new ParticleEmitter(Explosion.class, true);

     emitter.setScale(new RandomJitter(60f, 4f));
     emitter.setMaxParticles(4);
     emitter.setStartTime(1);
     // Vector32.SCRATCH is used as a scratch vector here and at the gravity setup; both calls
     // change its contents.
     emitter.addOffset(Vector32.SCRATCH.copyFrom(this.getPosition()).addZ(0));
     emitter.setMaxDuration(16);
     // The scratch vector becomes (1,1,1), and scaling it by 1 leaves it unchanged.
     emitter.setGravity(Vector32.SCRATCH.setXYZ(1, 1, 1).scale(1f));
     emitter.setSpeed(new RandomJitter(25, 30f));
     emitter.setDirection(new Force(Vector32.of(0,0,0), 0.2f));

     GameEngine.instance.emitterRegistry.addItem(emitter);
     emitter.start();
        // The parent notification comes last, after the explosion, sound and emitter have been set
        // up.
        super.notifyListener();
    }




}
