package com.ice.engine;

import com.ice.entity.LightValue;
import com.ice.lighting.WorldMap;

/**
 * Switches the current map to full brightness (ambient light at full intensity) and back to the
 * level's own ambient light.
 */
public class Lighting {

	/**
	 * The level's ambient intensity while full brightness is on; negative while it is off.
	 */
	private float savedIntensity = -1f;

	public boolean isFullBright() {
		return savedIntensity >= 0f;
	}

	public void setFullBright(boolean fullBright) {
		if (WorldMap.instance == null) {
			return;
		}
		LightValue ambient = WorldMap.instance.getAmbientLight();
		if (fullBright && savedIntensity < 0f) {
			savedIntensity = ambient.getIntensity();
			ambient.setIntensity(1f);
		} else if (!fullBright && savedIntensity >= 0f) {
			ambient.setIntensity(savedIntensity);
			savedIntensity = -1f;
		}
	}
}
