/*
 * Does its attack inside setTarget; fireVolley is overridden to do nothing. Each call notifies a
 * MaterialElementalEnemy owner and scatters Boulder units on a grid around the host, but only in
 * cells with no entities. It may then update the owner's level stats and aims at the host's
 * position. Upgrading starts a RockWall particle emitter at the unit's center.
 */
package com.ice.snorms.combat.spell;

import com.ice.a.draw.BoundingBox;
import com.ice.a.particle.ParticleEmitter;
import com.ice.a.particle.RandomJitter;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.core.LcgRandom;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.Entities;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.snorms.combat.weapon.Limit;
import com.ice.snorms.effects.RockWall;
import com.ice.unit.ai.Unit;

public class RockRainSpell extends UpgradableTurret {
	public RockRainSpell(Unit unit) {
		super(unit, RockBall2.class, new Limit(Integer.MAX_VALUE));
		this.damage = 30;
		this.reloadTime = 30;
	}

	@Override
	protected void fireVolley(int idx, Vector32 origin, Vector32 target) {

	}

	@Override
	public void setupBullet(Missile bullet) {
		bullet.setSpeedJitter(new RandomJitter(0, 0));
		bullet.setMaxLife(300);
	}

	@Override
	public boolean setTarget(Unit host) {
		// With dim 22 and step 2, x and y take 0, 2, ..., 20 (11 values each). Subtracting padding
		// 11 gives offsets -11 to +9, so 121 candidate cells.
		int dim = 22;
		int padding = 11;
		int step = 2;
		
		if (unit instanceof MaterialElementalEnemy) {
			((MaterialElementalEnemy)unit).recordSlamTime();
		}
		
		// randomly drops boulders on a grid around the target, only where the box is free
		for(int y = 0; y < dim; y += step) {
			for(int x = 0; x < dim; x += step) {
				// The height is 2 plus 3 times nextInt(6); for example, a draw of 4 places the
				// boulder 14 above the host's pool position.
				ShortVector3 target = host.getPrimaryPool().toVector().addX(x - padding).addY(y - padding).addZ(2 + (LcgRandom.instance.nextInt(6) * 3)).toIntVector();
		
				// A boulder is created only when nextInt(8) returns 0; every other draw skips the
				// cell.
				boolean create = LcgRandom.instance.nextInt(8) == 0;
				if (!create)
					continue;
				// A cell is skipped if any entity lies in the 4×4×4 box at that point, which keeps
				// boulders from stacking on each other or on units.
				if (!Entities.findInBox(new BoundingBox(target.x, target.y, target.z, 4,4,4)).isEmpty()) 
					continue;
				// No reference is kept here; the Boulder constructor registers itself with the
				// engine's sound registry.
				Boulder rockWall = new Boulder(""+LcgRandom.instance.systemRandom());
				rockWall.setPositionBox(target);
			}
		}

		
		// Stats are updated only when nextInt(5) is nonzero, and only for a MaterialElementalEnemy
		// owner.
		if (LcgRandom.instance.nextInt(5) != 0 && unit instanceof MaterialElementalEnemy) { 
			((MaterialElementalEnemy)unit).updateLevelStats();
		}
		
		// Aiming happens after the boulders are placed, and the method reports success
		// unconditionally.
		super.acquireTarget(host.getPosition().copy2());
		return true;
	}

	@Override
	public void onUpgrade() {
		super.onUpgrade();
		ParticleEmitter emitter = new ParticleEmitter(RockWall.class, true);
		emitter.setScale(new RandomJitter(60f, 3f));
		// Fixed at 20 particles, unlike the volley-sized emitter of the other rock spell.
		emitter.setMaxParticles(20);
		emitter.setStartTime(20);
		emitter.setMaxDuration(50f);
		emitter.setJitter(8);
		// Scaling by 0 leaves the gravity a zero vector.
		emitter.setGravity(Vector32.SCRATCH.setXYZ(1f, 1f, 1f).scale(0f));
		emitter.setSpeed(new RandomJitter(1.5f, 0.1f));
		emitter.setDirection(new Force(Vector32.of(0, 0, 1f), 1.5f));
		emitter.addOffset(Vector32.SCRATCH.copyFrom(unit.getCenter()).addZ(-2f));
		emitter.start();
		GameEngine.instance.emitterRegistry.addItem(emitter);
	}

	@Override
	protected Vector32 acquireBulletPool() {
		// Returns a point 40 above the active bullet.
		return getActiveBullet().copy2().addZ(40f);
	}
}
