/*
 * A mutable record that binds a function name to a key code and a character code; the empty
 * constructor leaves an unnamed binding with both codes at 0.
 */
package com.ice.snorms.data;

/**
 * A key bound to a game function: the libGDX key code, or else a character code.
 */
public class KeyBinding {
	/** Function name: up, down, left, right, weap+, weap-, action or map. */
	public String function = "";
	public int keyCode = 0;
	public int keyChar = 0;

	public KeyBinding() {
	}

	public KeyBinding(String function, int keyCode, int keyChar) {
		this.function = function;
		this.keyCode = keyCode;
		this.keyChar = keyChar;
	}
}
