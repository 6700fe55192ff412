/*
 * Builds the key-to-action tables for KeyMap, choosing key codes by render backend: AWT KeyEvent
 * codes in software mode, libgdx Input.Keys codes in Gdx mode, and an empty table for any other
 * backend. Several keys share an action so arrows, WASD and the AZERTY ZQSD block all move. The
 * backends differ: only software mode has slot keys 3 to 6 and item keys, while Gdx mode adds
 * endlevel and swaps the zoom keys.
 */
package com.ice.snorms.input;

import com.badlogic.gdx.Input;
import com.ice.a.draw.Backend;
import com.ice.engine.GameEngine;
import com.ice.input.KeyMap;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public class KeyBindings extends KeyMap {
	
	@Override
	public Map<Integer, String> createCodeMap() {
		// Each key appears once per backend, so no put overwrites another; the two blocks are
		// exclusive because both test the same render mode.
		Map<Integer, String> map = new HashMap<Integer, String>(); 

		if (GameEngine.instance.getRenderMode() == Backend.Software) {
			// up, left, down, right
			map.put(KeyEvent.VK_UP, "up");
			map.put(KeyEvent.VK_LEFT, "left");
			map.put(KeyEvent.VK_DOWN, "down");
			map.put(KeyEvent.VK_RIGHT, "right");

			// W,A,S,D
			map.put(KeyEvent.VK_A, "left");
			// Q and Z add the AZERTY positions for left and up next to the WASD ones.
			map.put(KeyEvent.VK_Q, "left");
			map.put(KeyEvent.VK_S, "down");
			map.put(KeyEvent.VK_D, "right");
			map.put(KeyEvent.VK_W, "up");
			map.put(KeyEvent.VK_Z, "up");
			
			map.put(KeyEvent.VK_TAB, "map");

			// keypad weapon switch
			map.put(KeyEvent.VK_SUBTRACT, "weap-");
			map.put(KeyEvent.VK_ADD, "weap+");
			map.put(KeyEvent.VK_ESCAPE, "menu");
			
			// quick weapon switches
			map.put(KeyEvent.VK_1, "weap1");
			map.put(KeyEvent.VK_2, "weap2");
			map.put(KeyEvent.VK_3, "weap3");
			map.put(KeyEvent.VK_4, "weap4");
			map.put(KeyEvent.VK_5, "weap5");
			map.put(KeyEvent.VK_6, "weap6");			
			
			// buy ammo event
			map.put(KeyEvent.VK_B, "buyammo");

			// special keys
			map.put(KeyEvent.VK_SPACE, "action");
			map.put(KeyEvent.VK_ENTER, "action");
			map.put(KeyEvent.VK_P, "pause");
			map.put(KeyEvent.VK_O, "debug");
			// demo keys
			map.put(KeyEvent.VK_I, "killall");
			map.put(KeyEvent.VK_U, "wakeall");
			map.put(KeyEvent.VK_Y, "randomtarget");
			map.put(KeyEvent.VK_T, "ignoreplayer");
			map.put(KeyEvent.VK_R, "setdormant");
			map.put(KeyEvent.VK_L, "resetcache");
			map.put(KeyEvent.VK_M, "fulllife");
			map.put(KeyEvent.VK_K, "fulllight");
			map.put(KeyEvent.VK_F2, "limitedmode");
			map.put(KeyEvent.VK_F3, "multicore");
			map.put(KeyEvent.VK_F4, "drawborders");
			map.put(KeyEvent.VK_F5, "notexture");
			map.put(KeyEvent.VK_F6, "movementmode");
			map.put(KeyEvent.VK_HOME, "speedminus");
			map.put(KeyEvent.VK_END, "speedplus");
			map.put(KeyEvent.VK_F1, "debugmode");
			map.put(KeyEvent.VK_PAGE_UP, "zoomminus");
			map.put(KeyEvent.VK_PAGE_DOWN, "zoomplus");

			// Item cycling and use are bound only here; in Gdx mode E steps weapons instead.
			map.put(KeyEvent.VK_F, "item-");
			map.put(KeyEvent.VK_G, "item+");
			map.put(KeyEvent.VK_E, "useitem");
		}
		
		// libgdx keys
		if (GameEngine.instance.getRenderMode() == Backend.Gdx) {
			// up, left, down, right
			map.put(Input.Keys.UP, "up");
			map.put(Input.Keys.LEFT, "left");
			map.put(Input.Keys.DOWN, "down");
			map.put(Input.Keys.RIGHT, "right");

			// W,A,S,D
			map.put(Input.Keys.W, "up");
			map.put(Input.Keys.A, "left");
			map.put(Input.Keys.S, "down");
			map.put(Input.Keys.D, "right");
			
			// Z, Q
			map.put(Input.Keys.Z, "up");
			map.put(Input.Keys.Q, "left");


			map.put(Input.Keys.TAB, "map");

			// keypad weapon switch
			map.put(Input.Keys.MINUS, "weap-");
			map.put(Input.Keys.PLUS, "weap+");
			map.put(Input.Keys.ESCAPE, "menu");
			
			// quick weapon switches
			map.put(Input.Keys.NUM_1, "weap-");
			map.put(Input.Keys.NUM_2, "weap+");
			map.put(Input.Keys.E, "weap+");
			
			// buy ammo event
			map.put(Input.Keys.B, "buyammo");

			// special keys
			map.put(Input.Keys.SPACE, "action");
			map.put(Input.Keys.ENTER, "action");
			map.put(Input.Keys.P, "pause");
			map.put(Input.Keys.O, "debug");
			// demo keys
			map.put(Input.Keys.I, "killall");
			// endlevel is bound only in Gdx mode.
			map.put(Input.Keys.J, "endlevel");
			map.put(Input.Keys.U, "wakeall");
			map.put(Input.Keys.Y, "randomtarget");
			map.put(Input.Keys.T, "ignoreplayer");
			map.put(Input.Keys.R, "setdormant");
			map.put(Input.Keys.L, "resetcache");
			map.put(Input.Keys.M, "fulllife");
			map.put(Input.Keys.K, "fulllight");
			// debug tools
			map.put(Input.Keys.F2, "limitedmode");
			map.put(Input.Keys.F3, "multicore");
			map.put(Input.Keys.F4, "drawborders");
			map.put(Input.Keys.F5, "notexture");
			map.put(Input.Keys.F6, "movementmode");
			
			map.put(Input.Keys.HOME, "speedminus");
			map.put(Input.Keys.END, "speedplus");
			map.put(Input.Keys.F1, "debugmode");
			// Page Down and Page Up zoom the opposite way from the software-mode binding.
			map.put(Input.Keys.PAGE_DOWN, "zoomminus");
			map.put(Input.Keys.PAGE_UP, "zoomplus");
		}
		
		return map;
	}

	@Override
	public Map<Character, String> createCharMap() {
		// Keyed by typed character rather than key code, so the AZERTY number row, which types
		// these symbols unshifted, still picks slots 1 to 6; Gdx mode gets an empty map.
		HashMap<Character, String> map = new HashMap<Character, String>();
		if (GameEngine.instance.getRenderMode() == Backend.Software) {
			// azerty keyboard
			map.put('&',"weap1");
			map.put('é',"weap2");
			map.put('"',"weap3");
			map.put('\'',"weap4");
			map.put('(',"weap5");
			map.put('-',"weap6");
		}
		return map;
	}
}
