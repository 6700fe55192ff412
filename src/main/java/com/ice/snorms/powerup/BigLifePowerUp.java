package com.ice.snorms.powerup;

import com.ice.engine.GameEngine;
import com.ice.a.draw.Canvas;
import com.ice.resource.SpriteTile;
import com.ice.snorms.level.Player;

/**
 * Restores a large amount of the player's health.
 */
public class BigLifePowerUp extends PowerUp {
	/**
	 * Default constructor.
	 */
	public BigLifePowerUp() {
		this(0);
	}

	/**
	 * Constructor to set initial time left.
	 *
	 * @param timeLeft
	 */
	public BigLifePowerUp(int timeLeft) {
		super();
		this.timeLeft = timeLeft;
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#start
	 */
	@Override
	public void start() {
		super.start();
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#render
	 */
	@Override
	public void render(Canvas c) {
		// No-op
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#stop
	 */
	@Override
	public void stop() {
		super.stop();
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#createIcon()
	 */
	@Override
	public SpriteTile createIcon() {
		return GameEngine.instance.spriteSheetCache.get("items", "big_life");
	}

	/**
	 * @see PowerUp#getLabel
	 */
	@Override
	public String getLabel() {
		return "Big life";
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#update()
	 */
	@Override
	public void update() {
		super.update();
		// Add health periodically while the power up lasts
		if (timeLeft % 30 == 15) {
			// Burn effects are cleared on every heal step, not just the first one.
			Player.instance.clearBurnEffects();
			// Each heal is max health / 30, rounded up; max health 100 gives 4, so the total
			// across 30 steps can go past max health.
			Player.instance.heal(
					(int) Math.ceil(Player.instance.getMaxHealth() / 30.0f));
		}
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
		return 25;
	}
}
