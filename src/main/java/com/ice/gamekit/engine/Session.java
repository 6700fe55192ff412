/*
 * A static check that lets per-frame code tell whether the session is winding down.
 */
package com.ice.gamekit.engine;

import com.ice.engine.GameEngine;

/**
 * The running game session as seen by the per-frame code: it is closing once the engine has
 * been disposed or the end-of-level countdown runs.
 */
public final class Session {

	private Session() {
	}

	public static boolean isClosing() {
		GameEngine engine = GameEngine.instance;
		// Having no engine at all also counts as closing.
		return engine == null || engine.disposed || engine.endLevelCountdown > 0;
	}
}
