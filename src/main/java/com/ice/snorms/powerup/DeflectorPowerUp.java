package com.ice.snorms.powerup;

import com.ice.engine.GameEngine;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.resource.SpriteTile;
import com.ice.snorms.level.Player;

/**
 * Enables the player's deflector.
 */
public class DeflectorPowerUp extends PowerUp {
	/**
	 * Default constructor.
	 */
	public DeflectorPowerUp() {
		this(0);
	}

	/**
	 * Constructor to set initial time left.
	 *
	 * @param timeLeft
	 */
	public DeflectorPowerUp(int timeLeft) {
		super();
		this.timeLeft = timeLeft;
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#start
	 */
	@Override
	public void start() {
		super.start();
		// Only the start and stop of this instance toggle the flag; the last stop to run wins.
		Player.instance.setDeflector(true);
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#render
	 */
	@Override
	public void render(Canvas c) {
		// Blue tint, shown only while the powerup is not blinking.
		if (!isBlinking()) {
			c.applyColor(ArgbColor.fromRgba(100, 100, 170, 255), true);
		}
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#stop
	 */
	@Override
	public void stop() {
		super.stop();
		Player.instance.setDeflector(false);
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#createIcon()
	 */
	@Override
	public SpriteTile createIcon() {
		return GameEngine.instance.spriteSheetCache.get("items", "deflector");
	}

	/**
	 * @see PowerUp#getLabel
	 */
	@Override
	public String getLabel() {
		return "Deflector";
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
		return 45;
	}
}
