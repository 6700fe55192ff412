/*
 * Fires a penetrating small fireball with power 20, a blast radius of the same 20 and a max life
 * of 300. It gains speed on each update and explodes on impact before the base impact handling.
 */
package com.ice.snorms.combat.spell;

import com.ice.a.particle.RandomJitter;
import com.ice.snorms.missiles.SmallFireballMissile;

public class Dash extends SmallFireballMissile {
	public Dash() {
		setupDefaults();
		this.power = 20.0f;
		this.setMaxLife(300f);
		this.setPenetrating(true);
		this.setBlastRadius(this.power);
		this.setRange(1.0f);
		this.dashDistance = (new RandomJitter(80f,10f)).nextJitter();
	}

	@Override
	public void update(float power) {
		// speeds up a little every update
		this.getVelocity().scale(1.04f);
		super.update(power);
	}

	@Override
	public void onImpact() {
		explode();
		super.onImpact();
	}
}
