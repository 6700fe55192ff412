/*
 * Rains RockBall2 projectiles from randomized points above the origin, each aimed along a mostly
 * vertical direction. setTarget aims at the host's position and always succeeds. Each upgrade
 * re-rolls the volley size and starts a RockBall particle emitter at the unit's center, sized to
 * that volley.
 */
package com.ice.snorms.combat.spell;

import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.LcgRandom;
import com.ice.core.Log2;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.snorms.combat.weapon.Limit;
import com.ice.snorms.effects.RockBall;
import com.ice.unit.ai.Unit;

public class ProjectileSpell extends UpgradableTurret {
	public ProjectileSpell(Unit unit) {
		super(unit,RockBall2.class, new Limit(Integer.MAX_VALUE));
		this.damage = 30;
		this.reloadTime = 30;
	}

	@Override
	protected void fireVolley(int idx, Vector32 origin, Vector32 target) {
		// Both offsets are nextInt(30) minus 15; for example, a draw of 20 shifts the launch point
		// by +5.
		int rnd = LcgRandom.instance.nextInt(30) - 15;
		int rnd2 = LcgRandom.instance.nextInt(30) - 15;

		// launch point is shifted sideways and raised above the origin
		Vector32 newOrigin = origin.copy2().addX(rnd).addY(rnd2).addZ(LcgRandom.instance.nextInt(160) + 20);
		Log2.logDebug("launch " + newOrigin);
		// The target passed on is a fixed direction whose z is -0.2 plus a tenth of nextInt(10). A
		// draw of 0 gives -0.2 and a draw of 5 gives 0.3; dividing by 10f keeps the fraction.
		super.fireVolley(idx, newOrigin, Vector32.of(0f, 0f, -0.2f + LcgRandom.instance.nextInt(10) / 10f));
	}

	@Override
	public void setupBullet(Missile bullet) {
		bullet.setSpeedJitter(new RandomJitter(0, 0));
		bullet.setMaxLife(300);
	}

	@Override
	public boolean setTarget(Unit host) {
		// Reports success unconditionally after aiming at the host's position.
		super.acquireTarget(host.getPosition().copy2());
		return true;
	}

	@Override
	public void onUpgrade() {
		super.onUpgrade();
		// Set after the base upgrade, so the value the base leaves is replaced. A draw of 3 gives
		// 13 shots, and the emitter below gets 13 particles to match.
		shotsPerVolley = LcgRandom.instance.nextInt(10) + 10;
		ParticleEmitter emitter = new ParticleEmitter(RockBall.class, true);
		emitter.setScale(new RandomJitter(60f, 3f));
		emitter.setMaxParticles((int) shotsPerVolley);
		emitter.setStartTime(10);
		emitter.setMaxDuration(50f);
		emitter.setJitter(8);
		// Scaling by 0 makes the gravity a zero vector; the (1, 1, 1) only fills the shared
		// SCRATCH vector first.
		emitter.setGravity(Vector32.SCRATCH.setXYZ(1f, 1f, 1f).scale(0f));
		emitter.setSpeed(new RandomJitter(0.5f, 0.1f));
		emitter.setDirection(new Force(Vector32.of(0, 0, 1f), 1.5f));
		emitter.addOffset(Vector32.SCRATCH.copyFrom(unit.getCenter()).addZ(-2f));
		emitter.start();
		GameEngine.instance.emitterRegistry.addItem(emitter);
	}

	@Override
	protected Vector32 acquireBulletPool() {
		// The bullet pool point sits 40 above the active bullet.
		return getActiveBullet().copy2().addZ(40f);
	}
}
