package com.ice.snorms.powerup;

import com.ice.engine.GameEngine;
import com.ice.a.draw.Canvas;
import com.ice.resource.SpriteTile;
import com.ice.snorms.level.Player;

/**
 * Gives temporary invisibility to the player.
 */
public class InvisiblePowerUp extends PowerUp {
	/**
	 * Default constructor.
	 */
	public InvisiblePowerUp() {
		this(0);
	}

	/**
	 * Constructor to set initial time left.
	 *
	 * @param timeLeft
	 */
	public InvisiblePowerUp(int timeLeft) {
		super();
		this.timeLeft = timeLeft;
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#start
	 */
	@Override
	public void start() {
		super.start();
		// The flag is a single boolean, so stopping any one of these clears invisibility for the
		// player.
		Player.instance.setInvisible(true);
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#render
	 */
	@Override
	public void render(Canvas c) {
		// Scales rendering to 0.2 outside blink phases; during a blink phase the normal scale is
		// left in place, so the player flashes into view.
		if (!isBlinking()) {
			c.setAlpha(0.2f);
		}
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#stop
	 */
	@Override
	public void stop() {
		super.stop();
		Player.instance.setInvisible(false);
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#createIcon()
	 */
	@Override
	public SpriteTile createIcon() {
		return GameEngine.instance.spriteSheetCache.get("items", "invisibility");
	}

	/**
	 * @see PowerUp#getLabel
	 */
	@Override
	public String getLabel() {
		return "Invis.";
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#getPoints()
	 */
	@Override
	public int getPoints() {
		return getCount() * 250;
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#getCount()
	 */
	@Override
	public int getCount() {
		return 15;
	}
}
