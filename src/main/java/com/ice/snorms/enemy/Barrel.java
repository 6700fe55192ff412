/*
 * Builds a destructible barrel unit of one BarrelType. The barrel never thinks, adds itself to the
 * sound registry when it is built, and acts only when it is hit or killed. onHit stores the
 * normalized direction of the newest missile in tint, and onDeath reads tint to aim its particle
 * spray, so a barrel that dies without a hit sprays along the starting zero vector. On death an
 * Explosive barrel releases a plain PlayerMissile. Poison and Fire barrels release an effect
 * missile and an elemental particle emitter sized from the jitter rolled at construction.
 */
package com.ice.snorms.enemy;

import com.ice.combat.Missile;
import com.ice.core.Direction;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.creature.FireElemental;
import com.ice.snorms.creature.PoisonElemental;
import com.ice.snorms.effects2.Fire;
import com.ice.snorms.effects2.Poison;
import com.ice.snorms.missiles.PlayerMissile;
import com.ice.unit.ai.CombatUnit;
import com.ice.a.draw.AnimatedItem;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Entity;

public class Barrel extends CombatUnit {

    /**
     * Set once in the constructor; it chooses the particle colours, the sprite name, the display
     * name and the death behaviour.
     */
    private final BarrelType type;

    /**
     * Normalized direction of the most recent missile hit. It starts as (0,0,0), and each hit
     * frees it and replaces it.
     */
    private Vector32 tint;

    /**
     * Random value rolled once per barrel and reduced on low levels. onDeath turns its negation
     * into the size of the poison or fire burst.
     */
    private float jitter;
    private float initialJitter;
    private float currentJitter;
    private boolean targetable;
    private int layer;

    public Barrel(String name, BarrelType type) {
        super(name);
        tint = Vector32.of(0, 0, 0);
        
        this.type = type;
        
        this.pathStepScale = 0.0f;

        jitter = new RandomJitter(75f, 0).nextJitter();
        
        // Both checks can apply. On level 5 the value is divided by 3 and then by 2, so by 6 in
        // all; on level 15 it is divided only by 2.
        if (GameEngine.instance.saveGame.getSaveGame().level < 10) {
        	jitter /= 3;
        }
        	
        if (GameEngine.instance.saveGame.getSaveGame().level < 20) {
        	jitter /= 2;
        }
        
        // LevelObjectFactory places barrels through its object branch, which adds nothing to the
        // sound registry, so the barrel registers itself here.
        GameEngine.instance.soundRegistry.addItem(this);
        
        getLevel().setDirection(Direction.North);
        
        setBlocking(false);
        
        
        this.decayRate = 0.0f;
        
        
        this.friendlyRange = 1000;
        
        this.targetable = false;

        this.initialJitter = jitter;
        this.currentJitter = jitter;
        this.health = 25;
        this.damageThreshold = 0.5f;
        
        this.shootChance = 0;
        this.maxHealth = 1_000;
        this.aggressionThreshold = 0f;
        this.threatThreshold = 0;
        this.retreatChance = 0;
        this.sightRange = 0;
        this.attackRange = 0;
        this.wanderRange = 0;
        this.clearRange = 0;
        this.stamina = 0;
        this.gravityStrength = 10;
        this.isAlerted = false;
        this.wanderJitter = 0;
        this.fleeDistance = 0;
        this.mobility = 0;
        this.reactChance = 0;
        
        // A Fire barrel passes this test and the Fire test below, so it carries red and yellow.
        // Explosive carries red only, and Poison carries one fixed RGB colour.
        if (type == BarrelType.Explosive || type == BarrelType.Fire) {
        	this.particles.add(ArgbColor.RED);
        }
        if (type == BarrelType.Poison) {
        	this.particles.add(ArgbColor.fromRgb(0xAB, 0xCA, 0x1A));
        }
        if (type == BarrelType.Fire) {
        	this.particles.add(ArgbColor.YELLOW);
        }
        
        this.layer = 4;
        this.layer = 1;        
        
        // The sprite name is "barrel_" plus the lowercased enum name, for example "barrel_fire";
        // attachTo binds the effect to this barrel.
        this.primaryEffect = new AnimatedItem(new Entity("items", "barrel_" + type.toString().toLowerCase()));
        this.primaryEffect.attachTo(this);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        
        
    }


    @Override
    public void onHit(Missile missile, float delta) {
    	// The old vector is freed before it is overwritten, so the barrel holds only the newest
    	// direction.
    	if (tint != null) {
    		tint.free();
    	}
    	tint = missile.getVelocity().copy2().normalize();
        // The direction is stored before the base hit handling runs, so any later onDeath sees
        // this hit's direction.
        super.onHit(missile, delta);
    }

	/**
	 * Called each tick while the player stands on this barrel: a barrel that is moving carries the
	 * player along, as a moving platform does.
	 */
	public void updateCarried() {
		// The flag is true only while the velocity length is above zero; a barrel at rest clears
		// it on the next call.
		setFlagged(getVelocity().length() > 0.0f);
	}

	@Override
	public String getDisplayName() {
		// Built from the enum constant name, for example "Fire barrel".
		return type + " barrel";
	}

	@Override
	public void think(float delta) {
		// Not thinking at all
	}
	
    @Override
    public float getScale() {
		return super.getScale();
    }


	@Override
	public void init() {
		// Runs from the Unit constructor before type is set; the constructor then swaps in the right sprite.
		this.primaryEffect = new AnimatedItem(new Entity("items", "barrel_" + (type != null ? type : BarrelType.Explosive).toString().toLowerCase()));
	}

	@Override
	public void onDeath() {
		
		// Each branch tests for a different constant, so at most one burst happens before the base
		// death handling runs.
		if (type == BarrelType.Explosive) {
	        PlayerMissile missile = new PlayerMissile(this.getCenter());
	        // Only a plain missile at the centre; no range, effect class or emitter is set for
	        // this type.
	        GameEngine.instance.pathRegistry.addItem(missile);
		}

		if (type == BarrelType.Poison) {
	        PlayerMissile missile = new PlayerMissile(this.getCenter(), new RandomJitter(80f,1).nextJitter(), true, Poison.class);
	        missile.setRange(8f);
	        GameEngine.instance.pathRegistry.addItem(missile);
	        
	        // Example: a jitter of -15 gives 1.5, and -30 gives 3, which is clamped to 2. Any
	        // jitter above -10 gives less than 1 and is raised to 1.
	        float rawScale = (-this.jitter) / 10;
	        if (rawScale > 2.0f) {
	        	rawScale = 2.0f;
	        }
	        if (rawScale < 1) {
	        	rawScale = 1;
	        }
	        ParticleEmitter emitter = new ParticleEmitter(PoisonElemental.class, false);
	        emitter.setScale(new RandomJitter(600f, 150f));
	        // The particle count grows from 4 at scale 1 to 8 at the cap of 2; a scale of 1.5
	        // gives (int)2.0 + 4 = 6.
	        emitter.setMaxParticles((int) ((rawScale-1) * 4) + 4);
	        emitter.setStartTime(5);
	        emitter.addOffset(this.getCenter());
	        emitter.setMaxDuration(5f);
	        // Each gravity axis is rawScale/7, for example 2/7 at the cap.
	        emitter.setGravity(Vector32.SCRATCH.setXYZ(1,1,1).scale(rawScale/7));
	        emitter.setSpeed(new RandomJitter(25f, 30));
	        // The emitter sprays along the last hit direction stored in tint.
	        emitter.setDirection(new Force(tint.copy2(), rawScale/1));
	        GameEngine.instance.emitterRegistry.addItem(emitter);
	        emitter.start();
		}

		if (type == BarrelType.Fire) {
	        PlayerMissile missile = new PlayerMissile(this.getCenter(), new RandomJitter(80f,1).nextJitter(), true, Fire.class);
	        missile.setRange(8f);
	        GameEngine.instance.pathRegistry.addItem(missile);
	        
	        // Same mapping as the poison branch but capped at 2.5, so the particle count can reach
	        // (int)(1.5*4)+4 = 10.
	        float rawScale = (-this.jitter) / 10;
	        if (rawScale > 2.5f) {
	        	rawScale = 2.5f;
	        }
	        if (rawScale < 1) {
	        	rawScale = 1;
	        }
	        ParticleEmitter emitter = new ParticleEmitter(FireElemental.class, false);
	        emitter.setScale(new RandomJitter(900f, 150f));
	        emitter.setMaxParticles((int) ((rawScale-1) * 4) + 4);
	        emitter.setStartTime(10);
	        emitter.addOffset(this.getCenter());
	        emitter.setMaxDuration(5f);
	        emitter.setGravity(Vector32.SCRATCH.setXYZ(1,1,1).scale(rawScale/7));
	        emitter.setSpeed(new RandomJitter(25f, 30));
	        emitter.setDirection(new Force(tint.copy2(), rawScale/1));
	        GameEngine.instance.emitterRegistry.addItem(emitter);
	        emitter.start();
		}
		// Base death handling runs after the type-specific burst has read this barrel's centre and
		// tint.
		super.onDeath();
	}

	@Override
	public void unregister2() {
		// Base unregistration runs first, then the barrel removes itself.
		super.unregister2();
		this.remove();
	}
}
