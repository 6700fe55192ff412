/*
 * Keeps DeflectorPickup's pickup handling and changes only three things: the effect it creates,
 * its label and its update interval.
 */
package com.ice.snorms.pickups;

import com.ice.snorms.powerup.InvisiblePowerUp;
import com.ice.snorms.powerup.PowerUp;

/**
 * Grants a 900-long InvisiblePowerUp on any accepted touch, as DeflectorPickup does.
 */
public class InvisibilityPickup extends DeflectorPickup {

	public InvisibilityPickup(String sprite, String baseDir, String spriteName) {
		super(sprite, baseDir, spriteName);
		// Set after super, so it replaces whatever interval the parent constructor left.
		updateInterval = 30;
	}

	@Override
	protected PowerUp createPowerUp() {
		// A new effect on each call, so no two pickups share one power-up.
		return new InvisiblePowerUp(900);
	}

	@Override
	public String getDisplayName() {
		return "Invisibility";
	}
}
