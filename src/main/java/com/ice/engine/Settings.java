/*
 * Fixed settings: tutorial, vsync and every named option are on or allowed, and the language is
 * english.
 */
package com.ice.engine;

public class Settings {
	public boolean isTutorialEnabled() {
		return true;
	}

	public boolean isAllowed(String name, String[] values) {
		return true;
	}

	public boolean isVsync() {
		return true;
	}

	public String getLanguage() {
		return "english";
	}
}
