/*
 * Base for fixed gun enemies. A turret cannot be pushed, draws a shared base sprite under its
 * body, fires only while facing its target, and turns toward the target one direction step at a
 * time. spawnDelay throttles turning through ageTimer.
 */
package com.ice.snorms.enemy;

import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Direction;
import com.ice.core.Vector32;
import com.ice.math.Force;

import java.util.Map;

public abstract class Turret extends Enemy
{
	/**
	 * Created by the first constructor call and shared by every Turret.
	 */
	private static Entity turretBaseSprite = null;
	/**
	 * Scratch vector shared by all turrets and refilled on each facing update.
	 */
	private static final Vector32 aimVector = Vector32.zero();

	public Turret(String name, Map<PropertyConfig, ValueConfig> props)
	{
		super(name, props);
		if (turretBaseSprite == null)
		{
			turretBaseSprite = new Entity("monsters", "turret_base_01"); // all use same base
		}
		active2 = false;
		spawnDelay = 5L;
	}

	@Override
	protected void finishShot()
	{
		if (isFacingTarget())
		{
			super.finishShot();
		}
	}

	@Override
	public void render(Canvas g, int x, int y)
	{
		turretBaseSprite.animation.draw(g, Direction.North, 0, false, x, y);
		if (!isDead())
		{
			// The base is drawn even after death; the body is drawn only while alive.
			super.render(g, x, y);
		}
	}

	@Override
	public void applyForce(Force f)
	{
		// cant be pushed
	}

	@Override
	protected void updateFacing()
	{
		// Facing updates run at most once per spawnDelay (5) ticks, and ageTimer records the last
		// check.
		if (tickTimer - ageTimer < spawnDelay)
		{
			return;
		}
		ageTimer = tickTimer;

		if (!getTarget().isDead() || forcedTarget != null)
		{
			// Adding the negated own position to the target position gives the target relative to
			// the turret.
			aimVector.copyFrom(position).negate(); // at 0,0
			Vector32 targetPos = getTarget().getPosition().copy2().add(aimVector);
			float angleTotarget = targetPos.angleTo(getLevel().direction.toVector());
			
			targetPos.free();
			// The angle is wrapped into the range -π to π. For example, 4 rad becomes about -2.28,
			// which turns the turret counterclockwise.
			if (angleTotarget < -(float) Math.PI)
				angleTotarget += 2*(float) Math.PI;
			if (angleTotarget > (float) Math.PI)
				angleTotarget -= 2*(float) Math.PI;
			
			// Within 0.4 rad either way, the facing is left as it is.
			if (angleTotarget > .4)
			{
				getLevel().setDirection(getLevel().direction.rotateClockwise());
			}
			if (angleTotarget < -.4)
			{
				getLevel().setDirection(getLevel().direction.rotateCounterClockwise());
			}
		}		
	}
}
