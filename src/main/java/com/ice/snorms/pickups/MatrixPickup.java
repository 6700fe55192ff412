package com.ice.snorms.pickups;

import com.ice.snorms.powerup.MatrixPowerUp;
import com.ice.snorms.powerup.PowerUp;

/**
 * Grants a 900-long MatrixPowerUp on any accepted touch, as DeflectorPickup does.
 */
public class MatrixPickup extends DeflectorPickup {

	public MatrixPickup(String sprite, String baseDir, String spriteName) {
		super(sprite, baseDir, spriteName);
		updateInterval = 30;
	}

	@Override
	protected PowerUp createPowerUp() {
		return new MatrixPowerUp(900);
	}

	@Override
	public String getDisplayName() {
		return "Temporary shield";
	}
}
