/*
 * Stationary, targetable combat unit with a decoy sprite. It never thinks and adds itself to the
 * sound registry when built. Its jitter is rolled once from twice the player's current speed. On
 * death it clears the player's controller and then runs the base death handling.
 */
package com.ice.snorms.enemy;

import com.ice.a.draw.AnimatedItem;
import com.ice.a.draw.Entity;
import com.ice.combat.Missile;
import com.ice.core.Direction;
import com.ice.engine.GameEngine;
import com.ice.a.particle.RandomJitter;
import com.ice.snorms.level.Player;
import com.ice.unit.ai.CombatUnit;

/**
 * A decoy unit; when it dies, the player's controller is cleared.
 */
@SuppressWarnings("serial")
public class DecoyEntity extends CombatUnit {

    private float jitter;
    private float initialJitter;
    private float currentJitter;
    private boolean targetable;
    private int layer;

    public DecoyEntity(String entityGroup) {
        super(entityGroup);
        this.pathStepScale = 0.0f;

        // Reads Player.instance during construction, so the player must already exist. A player at
        // rest passes 0 as the first RandomJitter argument.
        jitter = new RandomJitter(Player.instance.getVelocity().length() * 2, 0).nextJitter();

        GameEngine.instance.soundRegistry.addItem(this);
        
        // Faces East, where Barrel faces North.
        getLevel().setDirection(Direction.East);
        
        setBlocking(false);
        
        this.decayRate = 0.0f;
        
        this.friendlyRange = 1000;
        
        this.targetable = true;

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
        this.wanderJitter = 0;
        this.fleeDistance = 0;
        this.mobility = 0;
        this.reactChance = 0;
        this.layer = 4;
        this.layer = 1;        
        
        this.primaryEffect = new AnimatedItem(new Entity("items", "decoy"));
        this.primaryEffect.attachTo(this);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        
        
    }


    @Override
    public void onHit(Missile missile, float delta) {
        super.onHit(missile, delta);
    }

	@Override
	public String getDisplayName() {
		return "Decoy";
	}

	@Override
	public void think(float delta) {
		// Not thinking at all
	}
	
	@Override
	public void init() {
		// Sets the sprite only; the constructor sets it again and attaches it.
		this.primaryEffect = new AnimatedItem(new Entity("items", "decoy"));
	}

	@Override
	public void onDeath() {
		// The cast chooses which setController overload the null argument binds to; this runs
		// before super.onDeath.
		Player.instance.setController((DecoyEntity) null);
		
		super.onDeath();
	}

	@Override
	public void unregister2() {
		// Base unregistration runs first, then the decoy removes itself.
		super.unregister2();
		this.remove();
	}
}
