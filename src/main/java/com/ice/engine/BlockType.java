/*
 * Blocking rules that blocks applies to a given entity: NoBlock never blocks, BlockEveryone always
 * blocks, and BlockPlayer and Pickable block only the engine's screen entity, compared by
 * reference.
 */
package com.ice.engine;

public enum BlockType {
	BlockEveryone,
	BlockPlayer,
	Pickable,
	NoBlock;

	public boolean blocks(PoolHolder entity) {
		boolean block = false;
		if (this != NoBlock) {
			if (this == BlockEveryone) {
				block = true;
			} else if (entity == GameEngine.instance.screen && this == BlockPlayer) {
				block = true;
			} else if (entity == GameEngine.instance.screen && this == Pickable) {
				block = true;
			}
		}

		return block;
	}
}
