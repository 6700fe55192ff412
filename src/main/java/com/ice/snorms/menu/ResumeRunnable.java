/*
 * Callback that calls the engine's exit method when run.
 */
package com.ice.snorms.menu;

import com.ice.engine.GameEngine;

class ResumeRunnable implements Runnable {
	final MainMenuTable owner;
	ResumeRunnable(MainMenuTable owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		GameEngine.instance.exit();
	}
}
