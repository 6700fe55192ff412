/*
 * Stand-in for the MOGA device SDK (com.bda.controller), which no package registry serves:
 * the listener the SDK calls back on key, motion and connection-state changes.
 */
package com.bda.controller;

public interface ControllerListener {
	void onKeyEvent(KeyEvent event);

	void onMotionEvent(MotionEvent event);

	void onStateEvent(StateEvent event);
}
