package com.ice.a.draw;

/**
 * Options read by BitmapFont2 on each call: double size, tint color and scale.
 */
public class FontStyle {

	public boolean large = false;
	public ArgbColor tint = ArgbColor.WHITE;
	public float scale = 1;
	/**
	 * Asks for a drop shadow under the text.
	 */
	public boolean shadowEnabled = false;

}
