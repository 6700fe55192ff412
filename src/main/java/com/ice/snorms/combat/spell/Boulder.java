/*
 * Acts as a falling rock that is a combat unit with almost every combat and AI value zeroed. The
 * constructor registers it with the engine's sound registry and sets gravity, health and a grey
 * particle colour. Each update applies a small fixed damage and plays a landing sound the first
 * time it reaches the ground. It renders translucent while airborne. Its visual effect is
 * installed in init, and tick runs the inherited behavior.
 */
package com.ice.snorms.combat.spell;

import com.ice.a.draw.AnimatedItem;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.a.particle.Particle;
import com.ice.a.particle.RandomJitter;
import com.ice.core.Direction;
import com.ice.engine.GameEngine;
import com.ice.unit.ai.CombatUnit;

public class Boulder extends CombatUnit {
	private boolean soundPlayed = false;
	private int rank;
	private float baseSpeed;
	private float currentSpeed;
	private float targetSpeed;
	private int animationFrame;

	public Boulder(String name) {
		super(name);
		this.rank = 5;
		this.pathStepScale = 0f;
		// Drawn once per instance from RandomJitter(50, 10); currentSpeed and targetSpeed below
		// start equal to this same value.
		this.baseSpeed = (new RandomJitter(50f, 10f)).nextJitter();
		GameEngine.instance.soundRegistry.addItem(this);
		getLevel().setDirection(Direction.North);
		setVisible(false);
		this.decayRate = 0;
		this.friendlyRange = 1000;
		this.invulnerable = false;
		this.currentSpeed = baseSpeed;
		this.targetSpeed = baseSpeed;
		this.health = 100;
		this.damageThreshold = 0f;
		this.shootChance = 0;
		this.maxHealth = 1000f;
		this.aggressionThreshold = 0f;
		this.threatThreshold = 0f;
		this.retreatChance = 0;
		this.sightRange = 0;
		this.attackRange = 0;
		this.wanderRange = 0;
		this.clearRange = 0;
		this.stamina = 0;
		this.gravityStrength = 10f;
		this.wanderJitter = 0f;
		this.fleeDistance = 0f;
		this.mobility = 0f;
		this.reactChance = 0;
		this.particles.add(ArgbColor.GREY);
		this.animationFrame = 2;
		this.animationFrame = 1;
	}
	
	@Override
	public void update(float speed) {
		super.update(speed);
		// Applies 0.2 damage on every update whether or not anything hit it, so a boulder starting
		// at health 100 wears down over time.
		takeDamage(0.2f, false);
		// the landing sound plays only once
		if (!soundPlayed && this.isOnGround()) {
			// The flag is set before the sound plays, so later updates on the ground skip this
			// block.
			soundPlayed = true;
			GameEngine.instance.getSoundPlayer().playSound("wav", "stone_2", getPrimaryPool());
		}
	}
	
	@Override
	public void render(Canvas canvas, int col, int row) {
		if (!this.isOnGround()) {
			// Only airborne boulders get an alpha from Particle.scaleAt at their position;
			// grounded ones draw with the canvas as it is.
			canvas.setAlpha(Particle.scaleAt(getPosition()));
		}
		super.render(canvas, col, row);
		// Resets the canvas after drawing so the alpha set above does not carry over to whatever
		// is drawn next.
		canvas.reset();
	}

	/**
	 * Called each tick while the player stands on this boulder: a boulder that is moving carries the
	 * player along, as a moving platform does.
	 */
	public void updateCarried() {
		// A boulder at rest has zero velocity length and clears the flag.
		setFlagged(getVelocity().length() > 0f);
	}

	@Override
	public void think(float ticks) {
	}

	@Override
	public void init() {
		// The visual effect is created here rather than in the constructor.
		this.primaryEffect = new AnimatedItem(new Entity("material_elemental", "rockwall"));
	}

	@Override
	public void tick() {
		super.tick();
		this.applyBehavior();
	}
	
}
