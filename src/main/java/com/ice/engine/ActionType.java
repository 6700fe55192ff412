/*
 * Action states, among them a plain reloading state and three numbered ones.
 */
package com.ice.engine;

public enum ActionType {
	Attack,
	Click,
	NoAction,
	Nothing,
	Reloading,
	Reloading1,
	Reloading2,
	Reloading3;
}
