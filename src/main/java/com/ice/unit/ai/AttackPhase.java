package com.ice.unit.ai;

/**
 * Finite state machine phases for the combat unit shooting sequence.
 */
public enum AttackPhase {
	/**
	 * The phases normally run in order, with Cooling looping back to Shooting for each shot in a
	 * burst.
	 */
	WaitingShoot,
	Preparing,
	Shooting,
	Cooling,
	Ending,
	None
}
