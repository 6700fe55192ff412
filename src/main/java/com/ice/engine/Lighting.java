/*
 * Turns full brightness on for the current WorldMap by saving its ambient intensity and a copy of
 * its shadow pixmap, then puts both back. The saved copy is owned here and disposed when it is
 * restored or when full brightness is turned on again.
 */
package com.ice.engine;

import com.badlogic.gdx.graphics.Pixmap;
import com.ice.entity.LightValue;
import com.ice.lighting.WorldMap;

/**
 * Switches the current map to full brightness (ambient light at full intensity, and no shadow
 * over the map) and back to the level's own ambient light and shadows.
 */
public class Lighting {

	/**
	 * The map that full brightness is on for; a new level starts with its own light.
	 */
	private WorldMap litMap;

	/**
	 * The level's ambient intensity and its shadow map, drawn when the level was built, while full
	 * brightness is on.
	 */
	private float savedIntensity;
	private Pixmap savedShadows;

	public boolean isFullBright() {
		// The check compares with the live WorldMap.instance, so once that instance is replaced
		// this reads false, even while a copy from the old map is still held.
		return litMap != null && litMap == WorldMap.instance;
	}

	public void setFullBright(boolean fullBright) {
		if (WorldMap.instance == null || fullBright == isFullBright()) {
			return;
		}
		LightValue ambient = WorldMap.instance.getAmbientLight();
		Pixmap shadows = WorldMap.instance.shadowMap.pixmap;
		// With blending off, drawPixmap and fill overwrite pixels, alpha included, instead of
		// compositing over them; normal blending is put back at the end, before the image is
		// marked dirty.
		shadows.setBlending(Pixmap.Blending.None);
		if (fullBright) {
			if (savedShadows != null) {
				savedShadows.dispose();
			}
			litMap = WorldMap.instance;
			savedIntensity = ambient.getIntensity();
			ambient.setIntensity(1f);
			savedShadows = new Pixmap(shadows.getWidth(), shadows.getHeight(), shadows.getFormat());
			savedShadows.setBlending(Pixmap.Blending.None);
			savedShadows.drawPixmap(shadows, 0, 0);
			shadows.setColor(0f, 0f, 0f, 0f);
			shadows.fill();
		} else {
			litMap = null;
			ambient.setIntensity(savedIntensity);
			shadows.drawPixmap(savedShadows, 0, 0);
			savedShadows.dispose();
			savedShadows = null;
		}
		shadows.setBlending(Pixmap.Blending.SourceOver);
		WorldMap.instance.shadowMap.getImage().markDirty();
	}
}
