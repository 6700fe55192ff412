/*
 * Tracks the mouse against the player: a move event, when a player with a position exists, is
 * projected to the player's height and becomes the HUD camera target. Mouse-up events are queued
 * in listeners whatever the player state, and getListeners exposes that same list.
 */
package com.ice.snorms.input;

import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.a.input.MouseEvent;
import com.ice.a.input.MouseEventType;
import com.ice.snorms.hud.HudRenderer;
import com.ice.snorms.level.Player;

import java.util.LinkedList;

public class InputListener2 extends com.ice.a.input.InputListener2 {
	
	private final LinkedList<MouseEvent> listeners = new LinkedList<>();
	private final ShortVector3 mouseState = ShortVector3.zero();
	private final Vector32 timer = Vector32.zero();
	
	public LinkedList<MouseEvent> getListeners() {
		return listeners;
	}
	
	@Override
	public void onInput(MouseEvent event) {
		if (Player.instance != null && Player.instance.getPositionCopy() != null) {
			ShortVector3 clickPos = event.renderAt(Player.instance.getPositionCopy().z);
			if (event.getType() == MouseEventType.Move) {
				HudRenderer.cameraTarget = clickPos;
				// mouseState becomes player minus cursor, and timer its negation, cursor minus
				// player, as floats.
				mouseState.setFromVector(Player.instance.getPosition()).subtract(clickPos);
				timer.setFromIntVector(mouseState).negate();
				clickPos.free();
			}
		}
		if (event.getType() == MouseEventType.Up)
			listeners.add(event);
	}
}
