package com.ice.unit.ai;

/**
 * Finite state machine states for combat unit AI.
 */
public enum AiState {
	/**
	 * Shooting holds the attack sequence, and Custom leaves targeting to subclasses.
	 */
	Wandering,
	ForcedWandering,
	Dormant,
	Shooting,
	FollowTarget,
	Fleeing,
	Custom,
	Dead,
	None
}
