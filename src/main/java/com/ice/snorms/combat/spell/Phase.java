/*
 * Phases of the elemental's teleport cycle; None leaves normal AI running.
 */
package com.ice.snorms.combat.spell;

public enum Phase {
	MiniBossEnd, TeleportMode, None,
}
