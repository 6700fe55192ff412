package com.ice.snorms.weapon;

import com.ice.core.Vector32;
import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.BulletShot;

/**
 * Fans the shots of a volley out in a narrow arc around the aim direction.
 */
public class ScatterWeapon extends Weapon
{
	private final float spreadAngle;

	public ScatterWeapon (Player context, WeaponSlot slot)
	{
		super(context, BulletShot.class, Player.instance.getPelletAmmo(), slot);

		this.spreadAngle = 0.17f;
	}

	@Override
	protected void fireVolley (int shotIndex, Vector32 position, Vector32 direction)
	{
		// Map the direction to angle.
		Vector32 vec = direction.copy2();
		float angle = vec.getAngle();
		int maxCount = (int) this.shotsPerVolley;

		// Rotate the direction.
		angle += this.spreadAngle * shotIndex / maxCount - 0.5f*this.spreadAngle;

		// Create the normal from the original vector.
		Vector32 normal = direction.copy2().normalize();

		// Inverse length of the 2D component.
		Vector32 tmpVec = Vector32.of(normal.x, normal.y, 0);
		// Infinite for a purely vertical direction, where the horizontal part is zero.
		final float invLen2D = 1.0f / tmpVec.length();
		tmpVec.free();

		// Create 3D.
		vec.x = (float)Math.cos(angle) / invLen2D;
		vec.y = (float)Math.sin(angle) / invLen2D;
		vec.z = normal.z;
		normal.free();

		// Do not use active targeting.
		this.target = null;

		super.fireVolley(shotIndex, position, vec);
		// The direction copy is freed only after the base call, so the base must not keep it.
		vec.free();
	}


}
