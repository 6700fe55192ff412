/*
 * Links a letter to the accent glyph drawn over it.
 */
package com.ice.a.draw;

public class GlyphInfo {

	public char baseChar;
	public int accentIndex;

	public GlyphInfo(char chr, int i) {
		this.baseChar = chr;
		this.accentIndex = i;
	}
}
