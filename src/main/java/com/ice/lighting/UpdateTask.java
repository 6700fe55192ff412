/*
 * Runnable that flushes the target WorldMap's textures when run.
 */
package com.ice.lighting;

class UpdateTask implements Runnable {
	final WorldMap target;

	UpdateTask(WorldMap target) {
		this.target = target;
	}

	@Override
	public void run() {
		target.flushTextures();
	}
}
