package com.ice.input;

import com.ice.engine.GameEngine;

import java.util.LinkedList;

/**
 * Abstraction of an input system.
 *
 */
public class InputState {
	private KeyLabel currentEvent = null;
	private KeyLabel previousEvent = null;

	private final KeyMap keyMap;

	public boolean pressed = false;
	public boolean dragging = false;
	public boolean repeating = false;

	/**
	 * Constructing an input state registers it as the engine's current screen, so KeyLabel lookups
	 * use this key map from then on.
	 */
	public InputState(KeyMap keyMap) {
		this.keyMap = keyMap;
		pressedKeys = new boolean[1];
		pressTimes = new long[1];
		flags = new boolean[1];

		GameEngine.instance.setCurrentScreen(this);

		eventQueue = new LinkedList<KeyLabel>();
	}

	/**
	 * Returns the <code>KeyMap</code> that this input system uses.
	 */
	public KeyMap getKeyMap() {
		return keyMap;
	}

	/**
	 * Queues each press for pollEvent and keeps the labels of the keys held down for isHeld. A
	 * typed character comes as a press without a key code and is only queued.
	 */
	public void handleKey(KeyAction type, int keyCode, char keyChar) {
		KeyLabel key = new KeyLabel(keyCode, keyChar);
		synchronized (eventQueue) {
			if (type == KeyAction.Pressed) {
				eventQueue.add(key);
				if (keyCode != 0) {
					heldKeys.put(keyCode, key.getLabel());
					tappedLabels.add(key.getLabel());
				}
			} else {
				heldKeys.remove(keyCode);
			}
			pressed = !heldKeys.isEmpty();
		}
	}

	/**
	 * True while a key bound to this label (for example "left") is held down, and once after a
	 * press that was released before this call.
	 */
	public boolean isHeld(String label) {
		synchronized (eventQueue) {
			return tappedLabels.remove(label) | heldKeys.containsValue(label);
		}
	}

	private final java.util.HashMap<Integer, String> heldKeys = new java.util.HashMap<Integer, String>();
	private final java.util.HashSet<String> tappedLabels = new java.util.HashSet<String>();

	/**
	 * Queue of input events.
	 */
	private final LinkedList<KeyLabel> eventQueue;

	private final boolean[] pressedKeys;
	private final long[] pressTimes;
	private final boolean[] flags;

	/**
	 * Removes all key events from the input queue and forgets the keys held down.
	 */
	public void clear() {
		// Guarded by the queue itself, so other code touching the queue must lock on the same
		// object.
		synchronized (eventQueue) {
			eventQueue.clear();
			heldKeys.clear();
			tappedLabels.clear();
			pressed = false;
		}
	}

	public KeyLabel pollEvent() {
		synchronized (eventQueue) {
			return eventQueue.poll();
		}
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isDragging() {
		return dragging;
	}

	/**
	 * A short press: the key is down and not yet repeating.
	 */
	public boolean isLightPress() {
		return pressed && !repeating;
	}

	/**
	 * A held press: the key is down and repeating.
	 */
	public boolean isHeavyPress() {
		return pressed && repeating;
	}

	/**
	 * The key event being handled, or null when there is none.
	 */
	public KeyLabel getSelected() {
		synchronized (eventQueue) {
			return eventQueue.peek();
		}
	}

}
