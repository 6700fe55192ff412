/*
 * Grants invincibility to the player for as long as the effect stays active: start sets the
 * player's flag, stop clears it, and the inherited update counts timeLeft down each tick and calls
 * stop once it reaches zero. render tints the player yellow except during blink phases, so the
 * tint flickers near the end.
 */
package com.ice.snorms.powerup;

import com.ice.engine.GameEngine;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.resource.SpriteTile;
import com.ice.snorms.level.Player;

/**
 * Gives the player invincibility.
 */
public class InvinciblePowerUp extends PowerUp {
	/**
	 * Default constructor.
	 */
	public InvinciblePowerUp() {
		// With zero time, the first update after start calls stop at once unless setTimeLeft runs
		// first.
		this(0);
	}

	/**
	 * Constructor to set initial time left.
	 *
	 * @param timeLeft
	 */
	public InvinciblePowerUp(int timeLeft) {
		super();
		this.timeLeft = timeLeft;
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#start
	 */
	@Override
	public void start() {
		super.start();
		Player.instance.setInvincible(true);
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#render
	 */
	@Override
	public void render(Canvas c) {
		if (!isBlinking()) {
			c.applyColor(ArgbColor.fromRgba(170, 170, 100, 255), true);
		}
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#stop
	 */
	@Override
	public void stop() {
		super.stop();
		Player.instance.setInvincible(false);
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#createIcon()
	 */
	@Override
	public SpriteTile createIcon() {
		return GameEngine.instance.spriteSheetCache.get("items", "invincibility");
	}

	/**
	 * @see PowerUp#getLabel
	 */
	@Override
	public String getLabel() {
		return "Invinc.";
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#getPoints()
	 */
	@Override
	public int getPoints() {
		// 40 times 250 gives 10000.
		return getCount() * 250;
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#getCount()
	 */
	@Override
	public int getCount() {
		return 40;
	}
}
