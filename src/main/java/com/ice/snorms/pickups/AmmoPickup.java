/*
 * Base for ammo items: blocking, locked, carrying ammoCount, 50 unless a subclass sets its own.
 * createAmmo picks the subclass by type name, ignoring case, with any other name giving rockets,
 * and gives it a random numeric sprite name.
 */
package com.ice.snorms.pickups;

import com.ice.core.LcgRandom;
import com.ice.a.draw.Entity;
import com.ice.snorms.objects.GameObject;

public abstract class AmmoPickup extends GameObject {

	protected int ammoCount = 50;

	public AmmoPickup(String sprite, Entity pickup) {
		super(sprite, pickup);
		blocking = true;
		this.locked = true;
	}

	public static AmmoPickup createAmmo(String ammoType, int difficulty) {
		AmmoPickup pickup;
		if (ammoType.equalsIgnoreCase("cartridge"))
			pickup = new CartridgePickup(LcgRandom.instance.systemRandom() + "", "items", "ammo_cartridge");
		else if (ammoType.equalsIgnoreCase("cell"))
			pickup = new CellPickup(LcgRandom.instance.systemRandom() + "", "items", "ammo_cell");
		else
			pickup = new RocketPickup(LcgRandom.instance.systemRandom() + "", "items", "ammo_rocket");

		// Replaces the count the subclass constructor worked out: if nextInt(10) returned 3 the
		// pickup would hold 8.
		pickup.setAmmoCount(LcgRandom.instance.nextInt(difficulty) + 5);
		return pickup;
	}

	public void setAmmoCount(int amount) {
		this.ammoCount = amount;
	}

	public int getAmmoCount() {
		return ammoCount;
	}
}
