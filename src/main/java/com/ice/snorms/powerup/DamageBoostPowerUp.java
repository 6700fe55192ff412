package com.ice.snorms.powerup;

import com.ice.engine.GameEngine;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.resource.SpriteTile;
import com.ice.snorms.level.Player;

/**
 * Applies a damage boost to the player.
 */
public class DamageBoostPowerUp extends PowerUp {
	/**
	 * Default constructor.
	 */
	public DamageBoostPowerUp() {
		this(0);
	}

	/**
	 * Constructor to set initial time left.
	 *
	 * @param timeLeft
	 */
	public DamageBoostPowerUp(int timeLeft) {
		super();
		this.timeLeft = timeLeft;
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#start
	 */
	@Override
	public void start() {
		super.start();
		// Only this instance's start and stop toggle the flag, so overlapping boosts switch it off
		// when the first one stops.
		Player.instance.setDamageBoost(true);
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#render
	 */
	@Override
	public void render(Canvas c) {
		// Tints only in the phase where the powerup is not blinking, so the tint flashes off and
		// on near the end.
		if (!isBlinking()) {
			c.applyColor(ArgbColor.fromRgba(170, 100, 100, 255), true);
		}
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#stop
	 */
	@Override
	public void stop() {
		super.stop();
		Player.instance.setDamageBoost(false);
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#createIcon()
	 */
	@Override
	public SpriteTile createIcon() {
		return GameEngine.instance.spriteSheetCache.get("items", "damageboost");
	}

	/**
	 * @see PowerUp#getLabel
	 */
	@Override
	public String getLabel() {
		return "Damage";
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
		return 50;
	}
}
