/*
 * Enemy that roams toward revivable dead enemies and, on reaching one, gives up its own life to
 * level that enemy up and raise its level. Corpse searches go through updateLevelStats, which
 * tickTimer throttles, and seekCorpse, which rolls a chance unless a reset forces the search;
 * think and resetState are its callers. A corpse that is found becomes forcedTarget, so the base
 * AI follows it. When it has no forcedTarget, it heals the player by one while standing next to
 * them.
 */
package com.ice.snorms.enemy;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.LcgRandom;
import com.ice.core.Log2;
import com.ice.core.ShortVector3;
import com.ice.engine.GameEngine;
import com.ice.snorms.level.Player;
import com.ice.trace.LineTracer;
import com.ice.unit.ai.AiState;
import com.ice.unit.ai.CombatUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Spirit extends Enemy
{
	private final int corpseRange = 80;
	/**
	 * Percent chance, for each seekCorpse call without reset, that a search is attempted.
	 */
	private final int corpseLimit = 60;
	/**
	 * Starting at -100 lets the first search pass at once: at tickTimer 0, 0 - (-100) = 100, which
	 * is above 30.
	 */
	private float lastCorpseLookTime = (-100);

	public Spirit(String name, Map<PropertyConfig, ValueConfig> props)
	{
		super(name, props);
		pathStepScale = 1;
		thinkSteps = 3;
		active2 = false;
		attackRange = -1;
	}

	/**
	 * Searches at most once per 30 ticks of tickTimer and returns null between searches.
	 * Candidates are alive, active enemies within corpseRange for which LineTracer.isBlocked is
	 * false. One within 20 is preferred, chosen at random.
	 */
	private Enemy updateLevelStats()
	{
		if (tickTimer - lastCorpseLookTime > 30f)
		{
			Log2.logDebug("lastLookForCorpse=" + lastCorpseLookTime);
			lastCorpseLookTime = tickTimer;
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
					if (eTest.isDead() && eTest.canRevive() && eTest.getPosition().distanceTo(getPosition()) < corpseRange &&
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
		}
		return null;
	}

	private void seekCorpse(boolean reset)
	{
		if (reset || LcgRandom.instance.nextInt(100) < corpseLimit)
		{
			Enemy corpse = updateLevelStats();
			if (corpse != null)
			{
				// followTarget is called only when the corpse changes, so finding the same corpse
				// again does not restart the follow.
				if (forcedTarget != corpse)
				{
					forcedTarget = corpse;
					followTarget();
				}
				// Within 12 units of the corpse center the spirit uses itself up. Example:
				// maxHealth 200 and getLevelFactor 0.5 give setLevel((int)(200 * 1.5 / 100)) = 3,
				// applied after levelUp.
				if (corpse.getCenter().distanceTo(getPosition()) < 12)
				{
					corpse.levelUp();
					corpse.setLevel((int) (corpse.getMaxHealth() * (getLevelFactor() + 1F) / 100F));
					// The spirit is hidden before onDeath, which unregisters and removes it.
					visible2 = false;
					onDeath();
				}
			}
		}
		// Healing happens only when there is no corpse target and the player is within 4 units.
		if (forcedTarget == null && Player.instance.getCenter().distanceTo(getPosition()) < 4)
		{
			if (!Player.instance.isDead())
			{
				Player.instance.heal(1);
			}
		}
	}

	@Override
	public ShortVector3 getSize()
	{
		ShortVector3 v = super.getSize();
		// The height is set to 3 on the vector the base returns.
		v.z = 3;
		return v;
	}

	/**
	 * @see com.ice.snorms.enemy.Enemy#getEnemyType()
	 */
	@Override
	public String getEnemyType()
	{
		return "ENMY_SPIRIT";
	}

	/**
	 * @see com.ice.snorms.enemy.Enemy#think(float)
	 */
	@Override
	public void think(float dt)
	{
		if (state == AiState.None || state == AiState.Wandering || state == AiState.ForcedWandering ||
				state == AiState.FollowTarget || state == AiState.Fleeing)
		{
			// A forcedTarget that is no longer dead has been revived, so it is dropped before a
			// new search.
			if (forcedTarget != null && !forcedTarget.isDead())
			{
				forcedTarget = null;
			}
			seekCorpse(false);
		}
		super.think(dt);
	}

	/**
	 * @see com.ice.snorms.enemy.Enemy#onDeath()
	 */
	@Override
	public void onDeath()
	{
		super.onDeath();
		unregister();
		remove();
	}

	/**
	 * @see com.ice.snorms.enemy.Enemy#resetState()
	 */
	@Override
	public void resetState()
	{
		super.resetState();
		// Passing true skips the 60 percent roll, but updateLevelStats still keeps its 30-tick
		// gap.
		seekCorpse(true);
	}
}
