/*
 * Turret that fires RockBall projectiles with no ammunition limit, 15 damage and a 30-tick reload.
 * Each volley first starts a burst of 60 rock particles at the point captured during the last
 * upgrade, then fires through the inherited volley.
 */
package com.ice.snorms.combat.spell;

import com.ice.unit.ai.Unit;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.combat.weapon.Limit;
import com.ice.snorms.effects.RockParticle;

public class ElementalAttack extends UpgradableTurret {
    /**
     * Null until onUpgrade runs; it stores the unit's flat center at that moment, not its current
     * position.
     */
    private Vector32 spawnPoint = null;
    
    public ElementalAttack(Unit parent) {
        super(parent, RockBall.class, new Limit(Integer.MAX_VALUE));
        this.damage = 15;
        this.reloadTime = 30;
    }
    
    @Override
    protected void fireVolley(int code, final Vector32 from, final Vector32 to) {
        final ParticleEmitter emitter = new ParticleEmitter(RockParticle.class, true);
        emitter.setScale(new RandomJitter(90.0f, 4.0f));
        emitter.setMaxParticles(60);
        emitter.setStartTime(0);
        emitter.addOffset(spawnPoint);
        emitter.setMaxDuration(16.0f);
        emitter.setJitter(2);
        emitter.setGravity(Vector32.SCRATCH.setXYZ(1, 1, 0).scale(1.5f));
        emitter.setSpeed(new RandomJitter(25.0f, 30.0f));
        emitter.setDirection(new Force(Vector32.of(0, 0, 1), .05f));
        GameEngine.instance.emitterRegistry.addItem(emitter);

        emitter.start();
        // The particles start before the projectiles are fired.
        super.fireVolley(code, from, to);
    }
    
    @Override
    public void setupBullet(Missile missile) {
        missile.setAngleJitter(new RandomJitter(0, 0));
        missile.setAngleJitter(new RandomJitter(330.0f, 0));
    }
    
    @Override
    public void onUpgrade() {
        spawnPoint = unit.getFlatCenter();
        super.onUpgrade();
    }
    
    @Override
    public void onRefresh() {
        super.onRefresh();
    }
}
