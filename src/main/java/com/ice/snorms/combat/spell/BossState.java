/*
 * Boss modes: FireballMode and MiniBossEnd stop the boss from being drawn, and None means normal
 * behavior.
 */
package com.ice.snorms.combat.spell;

public enum BossState {
	MiniBossEnd, FireballMode, None
}
