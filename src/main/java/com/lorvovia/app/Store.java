/*
 * Stores a platform can name; Platform.getStore returns Unknown unless a subclass overrides it.
 */
package com.lorvovia.app;

public enum Store {
	Google,
	Apple,
	Amazon,
	Unknown;

}
