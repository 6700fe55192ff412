/*
 * Base for timed player effects: after start, each update call lowers timeLeft by one and calls
 * stop once it is zero, after which update does nothing. isBlinking marks the closing ticks and
 * drives both the warning sound and the subclasses' flicker.
 */
package com.ice.snorms.powerup;

import com.ice.engine.GameEngine;
import com.ice.a.draw.Canvas;
import com.ice.resource.SpriteTile;

/**
 * Abstract superclass for all game powerups.
 */
public abstract class PowerUp {
	protected int timeLeft = 0;
	protected boolean active = false;
	protected boolean blinkEnabled = true;
	private boolean warningPlayed = false;

	public void start() {
		this.active = true;
	}

	public void setTimeLeft(int timeLeft) {
		this.timeLeft = timeLeft;
	}

	public abstract void render(Canvas canvas);

	public void stop() {
		this.active = false;
	}

	public abstract SpriteTile createIcon();

	public abstract String getLabel();

	public void update() {
		if (active) {
			if (timeLeft <= 0) {
				stop();
			} else {
				if (blinkEnabled && isBlinking()) {
					if (!warningPlayed) {
						GameEngine.instance.getSoundPlayer().playSound("wav", "sn_effect_08");
						warningPlayed = true;
					}
				} else {
					// Resetting here lets the warning play again at each new blink phase.
					warningPlayed = false;
				}
				--timeLeft;
			}
		}
	}

	public abstract int getPoints();

	public abstract int getCount();

	public boolean isBlinking() {
		boolean blinking = true;
		if (blinkEnabled) {
			// Blink faster as the end draws near
			if (timeLeft < 100) {
				// For 50 ticks left, 50 / 15 = 3 is odd, so it blinks; for 150, 150 / 30 = 5 also
				// blinks, while 120 gives 4 and does not.
				blinking = (timeLeft / 15) % 2 == 1;
			} else if (timeLeft < 240) {
				blinking = (timeLeft / 30) % 2 == 1;
			} else {
				blinking = false;
			}
		} else {
			blinking = false;
		}
		return blinking;
	}

	private SpriteTile icon = null;

	public SpriteTile getIcon() {
		if (icon == null) {
			icon = createIcon();
		}
		return icon;
	}

	public boolean isActive() {
		return this.active;
	}

	public int getTimeLeft() {
		return this.timeLeft;
	}
}
