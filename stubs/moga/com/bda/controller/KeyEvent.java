/*
 * Stand-in for the MOGA device SDK (com.bda.controller), which no package registry serves:
 * a key press or release, by Android key code.
 */
package com.bda.controller;

public class KeyEvent {
	private final int keyCode;

	public KeyEvent(int keyCode) {
		this.keyCode = keyCode;
	}

	public int getKeyCode() {
		return keyCode;
	}
}
