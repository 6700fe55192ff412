/*
 * Enemy that from time to time aims a charge weapon firing ZombieBallMissile at a revivable corpse
 * in view. tryAttack runs the search and, on success, puts the AI into Shooting with vileWeapon as
 * pendingTarget and the corpse as forcedTarget. think calls tryAttack on a 12-tick cycle while
 * idle or moving, and updateShooting calls it while waiting to shoot with nothing pending. On
 * death it unregisters and removes itself.
 */
package com.ice.snorms.enemy;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.LcgRandom;
import com.ice.engine.GameEngine;
import com.ice.trace.LineTracer;
import com.ice.snorms.combat.weapon.ChargeWeapon;
import com.ice.snorms.missiles.ZombieBallMissile;
import com.ice.unit.ai.AiState;
import com.ice.unit.ai.AttackPhase;
import com.ice.unit.ai.CombatUnit;
import com.ice.unit.ai.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Vile extends Enemy
{
	private Unit target4 = null;
	private final ChargeWeapon vileWeapon =
		new ChargeWeapon(this, ZombieBallMissile.class, "EWEA_ZOMBIE", "2");
	/**
	 * Search radius for corpses in updateLevelStats.
	 */
	private final int sightRange2 = 80;
	private final int attackRange2 = 30;

	public Vile(String name, Map<PropertyConfig, ValueConfig> props)
	{
		super(name, props);
		active2 = false;
	}

	/**
	 * Unlike Spirit's version, this has no time limit and searches within sightRange2. Candidates
	 * need LineTracer.isBlocked false; those under 20 away are picked first, at random.
	 */
	private Enemy updateLevelStats()
	{
		ArrayList<Enemy> corpses = new ArrayList<Enemy>();
		ArrayList<Enemy> nearCorpses = new ArrayList<Enemy>();
		List<CombatUnit> list_ = GameEngine.instance.soundRegistry.getItems();
		int size_ = list_.size();
		for (int i = 0; i < size_; i++)
		{
			CombatUnit u_ = list_.get(i);
			if (u_ instanceof Enemy)
			{
				Enemy eTest = (Enemy) u_;
				if (eTest.isDead() && eTest.canRevive() && eTest.getPosition().distanceTo(getPosition()) < sightRange2 &&
						!LineTracer.isBlocked(
								getPosition().toRoundedIntVector(),
								eTest.getPrimaryPool(),
								false, true))
				{
					corpses.add(eTest);
					if (eTest.getPosition().distanceTo(getPosition()) < 20f)
					{
						nearCorpses.add(eTest);
					}
				}
			}
		}
		if (!nearCorpses.isEmpty())
		{
			return nearCorpses.get(LcgRandom.instance.nextInt(nearCorpses.size()));
		}
		else if (!corpses.isEmpty())
		{
			return corpses.get(LcgRandom.instance.nextInt(corpses.size()));
		}
		return null;
	}

	private void tryAttack()
	{
		// No search starts while the current weapon is reloading.
		if (currentWeapon == null || !currentWeapon.isReloading())
		{
			// 60% chance to aim the charge weapon at a corpse
			if (LcgRandom.instance.nextInt(100) < 60)
			{
				Enemy corpse = updateLevelStats();
				if (corpse != null)
				{
					pendingTarget = vileWeapon;
					forcedTarget = corpse;
					state = AiState.Shooting;
					// Resetting actionTicks and phase and clearing the path stops movement and
					// starts a fresh wait to shoot.
					actionTicks = 0;
					phase = AttackPhase.WaitingShoot;
					path.clear();
				}
			}
		}
	}

	@Override
	protected void updateShooting()
	{
		if (pendingTarget == null)
		{
			// A retry happens only in the waiting phase with no pending weapon; once pendingTarget
			// is set, the base shooting logic takes over.
			if (phase == AttackPhase.WaitingShoot)
			{
				tryAttack();
			}
		}
		super.updateShooting();
	}

	/**
	 * @see com.ice.snorms.enemy.Enemy#getEnemyType()
	 */
	@Override
	public String getEnemyType()
	{
		return "ENMY_VILE";
	}

	/**
	 * @see com.ice.snorms.enemy.Enemy#think(float)
	 */
	@Override
	public void think(float dt)
	{
		// Tries run on ticks where tickTimer % 12 is 4, for example 4, 16 and 28.
		if (tickTimer % 12 == 4 && (state == AiState.None || state == AiState.Wandering ||
				state == AiState.ForcedWandering || state == AiState.FollowTarget ||
				state == AiState.Fleeing))
		{
			tryAttack();
		}
		super.think(dt);
	}

	/**
	 * @see com.ice.snorms.enemy.Enemy#onDeath()
	 */
	@Override
	public void onDeath()
	{
		// Base death handling runs before unregister and remove.
		super.onDeath();
		unregister();
		remove();
	}
}
