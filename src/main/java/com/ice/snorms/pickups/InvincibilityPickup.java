/*
 * Keeps DeflectorPickup's pickup handling and changes only three things: the effect it creates,
 * its label and its update interval.
 */
package com.ice.snorms.pickups;

import com.ice.snorms.powerup.InvinciblePowerUp;
import com.ice.snorms.powerup.PowerUp;

/**
 * Grants a 900-long InvinciblePowerUp on any accepted touch, as DeflectorPickup does.
 */
public class InvincibilityPickup extends DeflectorPickup {

	public InvincibilityPickup(String sprite, String baseDir, String spriteName) {
		super(sprite, baseDir, spriteName);
		// Set after super, so it replaces whatever interval the parent constructor left.
		updateInterval = 30;
	}

	@Override
	protected PowerUp createPowerUp() {
		// A new effect on each call, so no two pickups share one power-up.
		return new InvinciblePowerUp(900);
	}

	@Override
	public String getDisplayName() {
		return "Invincibility";
	}
}
