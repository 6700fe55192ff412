/*
 * Holds one HUD text line with its age and lifetime, both counted in update calls; the lifetime
 * defaults to 60.
 */
package com.ice.snorms.hud;

public class HudMessage {

	// ****** INSTANCE VARIABLES ****** //

	public String text;
	public long age = 0L;
	public long duration = 60L;

}
