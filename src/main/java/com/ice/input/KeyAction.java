package com.ice.input;

/**
 * Enum containing the possible event state types for key inputs.
 *
 */
public enum KeyAction {
	/**
	 * Pressed and Released are the only two states.
	 */
	Pressed, Released;
}
