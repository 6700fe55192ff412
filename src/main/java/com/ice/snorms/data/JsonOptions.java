package com.ice.snorms.data;

/**
 * The option values the menus show from the save: a copy of the GameOptions controller zoom and
 * music volume, taken by SaveGame.refresh() each time the options are applied.
 */
public class JsonOptions {
	/** GameOptions.androidControllerZoom (1.2 shows as 120 on the slider). */
	public float controlsSize = 1.2f;
	/** GameOptions.musicVolume, 0..100. */
	public int musicVolume = 90;
}
