package com.ice.snorms.weapon;

import com.ice.combat.Missile;
import com.ice.core.Vector32;
import com.ice.snorms.level.Player;
import com.ice.snorms.level.WeaponSlot;
import com.ice.snorms.level.missiles.BulletShot;

/**
 * Fans the shots of a volley out around the aim direction.
 */
public class SpreadWeapon extends Weapon
{
	private final float arcAngle;

	public SpreadWeapon (Player context, WeaponSlot slot)
	{
		super(context, BulletShot.class, Player.instance.getPelletAmmo(), slot);

		this.arcAngle = 0.5f;
	}

	@Override
	protected Missile createBullet ()
	{
		return super.createBullet();
	}

	/**
	 * Shared static scratch vectors: fireVolley is not reentrant and all instances share them.
	 */
	public static final Vector32 tmpPoint = new Vector32();
	public static final Vector32 tmpDir = new Vector32();
	public static final Vector32 tmpVec = new Vector32();
	@Override
	protected void fireVolley (int shotIndex, Vector32 position, Vector32 direction)
	{
		// Map the direction to angle.
		tmpDir.copyFrom(direction);
		float angle = tmpDir.getAngle();
		int maxCount = (int) this.shotsPerVolley;

		// Rotate the direction.
		angle += this.arcAngle * shotIndex / maxCount - 0.5f*this.arcAngle;

		// Create the normal from the original vector.
		tmpPoint.copyFrom(direction).normalize();

		// Inverse length of the 2D component.
		tmpVec.setXYZ(tmpPoint.x, tmpPoint.y, 0);
		// Infinite when aiming straight up or down, as the horizontal part is then zero.
		final float invLen2D = 1.0f / tmpVec.length();

		// Create 3D.
		tmpDir.x = (float)Math.cos(angle) / invLen2D;
		tmpDir.y = (float)Math.sin(angle) / invLen2D;
		tmpDir.z = tmpPoint.z;

		// Do not use active targeting.
		this.target = null;

		super.fireVolley(shotIndex, position, tmpDir);
	}
}
