/*
 * Immutable pair of a DamageType2 entry and a count, both set once in the constructor.
 */
package com.ice.snorms.enemy;

import com.ice.snorms.game.DamageType2;

public class SpawnEntry {
	private final DamageType2 entry;
	
	private final int count;

	public SpawnEntry(DamageType2 entry, int count) {
		this.entry = entry;
		this.count = count;
	}

	public DamageType2 getEntry() {
		return entry;
	}


	public int getCount() {
		return count;
	}
	
}
