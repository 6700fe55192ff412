/*
 * Stationary enemy that passes its configuration to its first weapon, a SpawnWeapon, and otherwise
 * stays put: it ignores forces, keeps a fixed south facing, and takes damage only from certain
 * missiles. addWeapons casts the first entry of the weapon list, so that list must start with a
 * SpawnWeapon. On death it runs the base death handling, then unregisters and removes itself.
 */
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
import com.ice.unit.ai.Turret;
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
		// When the base lookup returns the spawner itself, a random entry from soundRegistry's
		// items takes its place.
		if (u == this)
		{
			int i = LcgRandom.instance.nextInt(GameEngine.instance.soundRegistry.getItems().size());
			u = GameEngine.instance.soundRegistry.getItems().get(i);
		}
		return u;
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
	}

	public void update(float dt, boolean cainReverse)
	{
		super.update(dt);
	}

	@Override
	public void render(Canvas canvas, int drawX, int drawY)
	{
		// Direction is forced to South on every draw, and updateFacing does nothing, so the sprite
		// never turns.
		getLevel().setDirection(Direction.South);
		super.render(canvas, drawX, drawY);
	}

	@Override
	public void applyForce(Force f)
	{
	}

	@Override
	public void onHit(Missile m, float dam)
	{
		// Damage reaches the base handler only when the missile's target is a
		// com.ice.unit.ai.Turret; all other hits are dropped.
		if (m.getTarget() instanceof Turret)
		{
			super.onHit(m, dam);
		}
	}

	@Override
	public void addWeapons(ArrayList<UpgradableTurret> turrets)
	{
		super.addWeapons(turrets);
		// An empty EmitterType string leaves the weapon's enemy type as the base set it.
		if (getProperty("EmitterType") != null)
		{
			if (getProperty("EmitterType").toString().length() > 0)
			{
				((SpawnWeapon) turrets.get(0)).setEnemyType(getProperty("EmitterType").toString());
			}
		}
		if (getProperty("Specials") != null)
		{
			// setEnemyType("title") runs after the EmitterType call, so a title_ special decides
			// the final type; if both title_A and title_B appear, the B tag is set last.
			if (getProperty("Specials").toString().contains("title_"))
			{
				if (getProperty("Specials").toString().contains("title_A"))
				{
					((SpawnWeapon) turrets.get(0)).setEnemyTag("A");
				}
				if (getProperty("Specials").toString().contains("title_B"))
				{
					((SpawnWeapon) turrets.get(0)).setEnemyTag("B");
				}
				((SpawnWeapon) turrets.get(0)).setEnemyType("title");
			}
		}
	}

	@Override
	public boolean canSeeUnit(Unit u, int range, boolean walls, boolean mobs)
	{
		return super.canSeeUnit(u, range, walls, mobs);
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
		unregister();
		remove();
	}

	@Override
	public void forgetIfSafe()
	{
		super.forgetIfSafe();
		// After the base forget step, a target that is still visible within sightRange (walls
		// false, mobs true) resets the AI state.
		if (canSeeTarget(sightRange, false, true))
		{
			resetState();
		}
	}
}
