/*
 * Keeps a list of HUD text messages: show and add append to it, update ages them and drops expired
 * ones, and draw stacks them upward from a given point. The constructor stores itself in the
 * static instance, so the newest object is the shared one.
 */
package com.ice.snorms.hud;

import com.ice.core.Log2;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.BitmapFont2;
import com.ice.a.draw.Canvas;

import java.util.ArrayList;
import java.util.List;

public class HudMessages {

	// ****** CLASS VARIABLES ****** //

	public static HudMessages instance;

	// ****** INSTANCE VARIABLES ****** //

	private final List<HudMessage> messages = new ArrayList();

	// ****** CONSTRUCTORS ****** //

	public HudMessages() {
		instance = this;
	}

	// ****** INSTANCE METHODS ****** //

	public void clear() {
		this.messages.clear();
	}

	public void draw(Canvas g, int x, int y) {
		BitmapFont2.INSTANCE.style.shadowEnabled = false;

		int deferred = 0, n = this.messages.size();

		for (int i = 0; i < n; i++) {
			HudMessage msg = this.messages.get(i);

			g.setColor(ArgbColor.WHITE);
			// Each later message sits 10 pixels higher, so the oldest is lowest.
			BitmapFont2.INSTANCE.drawText(msg.text, x, y - (deferred * 10), g);
			deferred++;
		}
	}

	public void show(String text) {
		// -1 fails the positive check in add, so the default of 60 is kept.
		this.add(text, -1L);
	}

	public void add(String text, long duration) {
		Log2.logDebug("HudMessage " + text);

		HudMessage msg = new HudMessage();
		msg.age = 0;
		msg.text = text;

		if (duration > 0L) {
			msg.duration = duration;
		}
		this.messages.add(msg);
	}

	public void update() {
		int expired = -1, n = this.messages.size();

		for (int i = 0; i < n; i++) {
			HudMessage msg = this.messages.get(i);
			msg.age++;
			// Only the highest expired index is kept, so one call removes at most one message;
			// e.g. with a duration of 60, age passes it and the message goes on its 61st update.
			expired = (msg.age > msg.duration) ? i : expired;
		}

		if (expired >= 0) {
			this.messages.remove(expired);
		}
	}

}
