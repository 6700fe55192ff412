/*
 * Stand-in for the MOGA device SDK (com.bda.controller), which no package registry serves:
 * a change of a controller state (e.g. STATE_CONNECTION) to an action (e.g. ACTION_CONNECTED).
 */
package com.bda.controller;

public class StateEvent {
	private final int state;
	private final int action;

	public StateEvent(int state, int action) {
		this.state = state;
		this.action = action;
	}

	public int getState() {
		return state;
	}

	public int getAction() {
		return action;
	}
}
