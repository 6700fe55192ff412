package com.ice.snorms.enemy;

import com.ice.a.draw.Canvas;
import com.ice.combat.Missile;
import com.ice.combat.UpgradableTurret;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Direction;
import com.ice.core.LcgRandom;
import com.ice.engine.GameEngine;
import com.ice.math.Force;
import com.ice.snorms.combat.weapon.SpawnWeapon;
import com.ice.engine.unit.Turret;
import com.ice.unit.ai.Unit;

import java.util.ArrayList;
import java.util.Map;

public class MobSpawner extends Enemy
{
	public MobSpawner(String name, Map<PropertyConfig, ValueConfig> props)
	{
		super(name, props);
		active2 = false;
		friendlyRange = (0);
	}

	@Override
	public Unit getTarget()
	{
		Unit u = super.getTarget();
		if (u == this)
		{
			// When the base class returns this unit itself, pick a random unit from the sound
			// registry instead; an empty registry makes nextInt throw.
			int i = LcgRandom.instance.nextInt(GameEngine.instance.soundRegistry.getAll().size());
			u = GameEngine.instance.soundRegistry.getAll().get(i);
		}
		return u;
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
	}

	@Override
	public void update(float dt, boolean cainReverse)
	{
		super.update(dt, cainReverse);
	}

	/**
	 * Always drawn facing south, whatever direction the sprite last held.
	 */
	@Override
	public void draw(Canvas canvas, int drawX, int drawY)
	{
		getSprite().setDirection(Direction.South);
		super.draw(canvas, drawX, drawY);
	}

	/**
	 * Ignores forces, so a spawner is never pushed.
	 */
	@Override
	public void applyForce(Force f)
	{
	}

	/**
	 * Only missiles whose target is a Turret deal damage; every other hit is dropped.
	 */
	@Override
	public void onHitByMissile(Missile m, float dam)
	{
		if (m.getTarget() instanceof Turret)
		{
			super.onHitByMissile(m, dam);
		}
	}

	/**
	 * Needs at least one turret, and turret 0 must be a SpawnWeapon, or the cast fails.
	 */
	@Override
	public void addWeapons(ArrayList<UpgradableTurret> turrets)
	{
		super.addWeapons(turrets);
		if (getStat("EmitterType") != null)
		{
			if (getStat("EmitterType").toString().length() > 0)
			{
				((SpawnWeapon) turrets.get(0)).setEnemyType(getStat("EmitterType").toString());
			}
		}
		if (getStat("Specials") != null)
		{
			if (getStat("Specials").toString().contains("title_"))
			{
				// Both checks can match; title_B runs last, so it wins when both appear.
				if (getStat("Specials").toString().contains("title_A"))
				{
					((SpawnWeapon) turrets.get(0)).setEnemyTag("A");
				}
				if (getStat("Specials").toString().contains("title_B"))
				{
					((SpawnWeapon) turrets.get(0)).setEnemyTag("B");
				}
				((SpawnWeapon) turrets.get(0)).setEnemyType("title");
			}
		}
	}

	@Override
	public boolean canSeeTarget(Unit u, int range, boolean walls, boolean mobs)
	{
		return super.canSeeTarget(u, range, walls, mobs);
	}

	@Override
	protected int findFreeSpot()
	{
		return super.findFreeSpot();
	}

	@Override
	protected void updateFacing()
	{
		// do nothing
	}

	@Override
	public String getEnemyType()
	{
		return "ENMY_MOBSPAWNER";
	}

	@Override
	public void onDeath()
	{
		super.onDeath();
		resetAnimations();
		setAlive(false);
	}

	/**
	 * After the base check, a target visible with walls ignored and mobs counted sends the spawner
	 * back to its reset state.
	 */
	@Override
	public void forgetIfSafe()
	{
		super.forgetIfSafe();
		if (canSeeTarget(sightRange, false, true))
		{
			resetState();
		}
	}
}
