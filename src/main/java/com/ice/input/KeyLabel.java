/*
 * Pairs a key code with its typed character and resolves them to a label through the current
 * screen's key map.
 */
package com.ice.input;

import com.ice.engine.GameEngine;

public class KeyLabel {	
	private int keyCode;
	private char keyChar;

	public KeyLabel(int keyCode, char keyChar) {
		this.keyCode = keyCode;
		this.keyChar = keyChar;
	}


	/**
	 * The code lookup wins, the character is tried next, and an empty string means neither is
	 * bound.
	 */
	public String getLabel() {
		String keyLabel = null;

		keyLabel = GameEngine.instance.currentScreen.getKeyMap().lookupCode(keyCode);
		
		if(keyLabel == null) {
			keyLabel=  GameEngine.instance.currentScreen.getKeyMap().lookupChar(keyChar);

			if(keyLabel == null) {
				keyLabel = "";
			}
		}

		return keyLabel;
	}

	public char getKeyChar() {
		return keyChar;
	}
}
