/*
 * Holds one static pause flag, which EngineState.reset clears when a new engine starts.
 */
package com.ice.engine.app;

/**
 * Application-level state shared by the screens; a new game screen clears the pause left by the
 * menus.
 */
public final class AppState {

	public static boolean paused = false;

	private AppState() {
	}
}
