package com.ice.input;

import java.util.List;
import java.util.Map;

/**
 * Provides conversion between key character/code values and readable labels.
 *
 */
public abstract class KeyMap {
	/**
	 * Stores labels associated with specific key codes.
	 */
	private Map<Integer, String> codeMap;

	/**
	 * Stores labels associated with specific key characters.
	 */
	private Map<Character, String> charMap;

	/**
	 * Cache - map of sets of key codes based on their name
	 */
	private Map<String, List<Integer>> codesByName;

	/**
	 * Cache - map of sets of key chars based on their name
	 */
	private Map<String, List<Character>> charsByName;

	/**
	 * Returns the string label assigned to the specified key character.
	 */
	public String lookupChar(char keyChar) {
		// Returns null when the character has no label, and KeyLabel relies on that to fall back.
		String label = charMap().get(new Character(keyChar));
		return label;
	}

	/**
	 * Returns the string label assigned to the specified key code.
	 */
	public String lookupCode(int code) {
		// Returns null when the code has no label.
		String label = codeMap().get(code);
		return label;
	}

	/**
	 * Lookup table of label strings based on key code.
	 */
	public Map<Integer, String> codeMap() {
		// The map is built lazily on first use and kept afterwards, until rebuild replaces it.
		if(codeMap == null) {
			codeMap = createCodeMap();
		}
		return codeMap;
	}

	/**
	 * Lookup table of label strings based on key char.
	 */
	public Map<Character, String> charMap() {
		if(charMap == null) {
			charMap = createCharMap();
		}
		return charMap;
	}
	
	/**
	 * Clears all cached values for key code/chars.
	 */
	public void clearCache() {
		// Only the by-name caches are dropped here; the code and char maps stay until rebuild.
		codesByName = null;
		charsByName = null;
	}

	/**
	 * Clears the existing code/label maps and recreates a new set.
	 */
	public void rebuild() {
		// Clear the old cache
		clearCache();

		// Rebuild the maps
		codeMap = createCodeMap();
		// Both maps are rebuilt eagerly, so later lookups see the current bindings without waiting
		// for lazy creation.
		charMap = createCharMap();
	}
	
	/**
	 * Builds the map with all codes bound to their current display values.
	 */	
	public abstract Map<Integer, String> createCodeMap();

	/**
	 * Builds the map with all characters bound to their current display values.
	 */	
	public abstract Map<Character, String> createCharMap();
}
