/*
 * On each upgrade, plays a wake sound at the owner's pool position and starts a
 * RandomParticleFactory of Slime particles built from the owner's particles. The factory is
 * registered with the engine before the base upgrade runs. Idle just delegates to the base class.
 */
package com.ice.snorms.combat.weapon;

import com.ice.a.particle.RandomJitter;
import com.ice.a.particle.RandomParticleFactory;
import com.ice.combat.Missile;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.snorms.creature.Slime;
import com.ice.snorms.enemy.Enemy;

public class WakeWeapon extends Weapon {
	
	public WakeWeapon(Enemy owner, Class<? extends Missile> type, String name, String slot) {
		super(owner, type, name, slot);
	}
	
	@Override
	public void onUpgrade() {
	    GameEngine.instance.getSoundPlayer().playSound("wav", "sn_wake_03",  owner.getPrimaryPool());
		RandomParticleFactory factory = new RandomParticleFactory(Slime.class, true, owner.getParticles());
		factory.setScale(new RandomJitter(60f, 3f));
		factory.setMaxParticles(10);
		factory.setStartTime(2);
		factory.setMaxCount(8);
		factory.setMinCount(3);
		factory.setMaxDuration(50f);
		factory.setJitter(7);
		// The gravity is (0.15, 0.15, 0.15), built in the shared SCRATCH vector.
		factory.setGravity(Vector32.SCRATCH.setXYZ(1f, 1f, 1f).scale(0.15f));
		factory.setSpeed(new RandomJitter(2f, 0.1f));
		factory.setDirection(new Force(Vector32.of(0, 0, 1f), 0.2f));
		// The offset is the owner's center lowered by 2.
		factory.addOffset(Vector32.SCRATCH.copyFrom(owner.getCenter()).addZ(-2f));

		factory.start();
		GameEngine.instance.emitterRegistry.addItem(factory);
		
		super.onUpgrade();
	}	

	@Override
	public void onIdle() {
		super.onIdle();
	}

}
