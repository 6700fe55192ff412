/*
 * A single shared instance whose reset clears the static pause flags of GameEngine and AppState;
 * it holds no state of its own.
 */
package com.ice.engine;

import com.ice.engine.app.AppState;

/**
 * Engine-wide switches that outlive one GameEngine; a new engine resets them before it builds
 * its services.
 */
public final class EngineState {

	public static final EngineState instance = new EngineState();

	private EngineState() {
	}

	/**
	 * Clears the pause switches left by an earlier engine and lets updates run again.
	 */
	public void reset() {
		GameEngine.paused = false;
		GameEngine.updateEnabled = true;
		AppState.paused = false;
	}
}
