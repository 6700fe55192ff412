package com.ice.snorms.powerup;

import com.ice.engine.GameEngine;
import com.ice.a.draw.Canvas;
import com.ice.resource.SpriteTile;
import com.ice.snorms.level.Player;

/**
 * Applies armor to the player.
 */
public class ArmorPowerUp extends PowerUp {
	/**
	 * Default constructor.
	 */
	public ArmorPowerUp() {
		this(0);
	}

	/**
	 * Constructor to set initial time left.
	 *
	 * @param timeLeft
	 */
	public ArmorPowerUp(int timeLeft) {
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
		return GameEngine.instance.spriteSheetCache.get("items", "small_armor");
	}

	/**
	 * @see PowerUp#getLabel
	 */
	@Override
	public String getLabel() {
		return "Armor";
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#update()
	 */
	@Override
	public void update() {
		super.update();
		// Add armor periodically while the power up lasts
		if (timeLeft % 30 == 15) {
			// Each grant is 2% of max armor, rounded up; max armor 100 gives ceil(2.0) = 2, so 30
			// grants add up to 60%.
			Player.instance.addArmor((int) Math
					.ceil(Player.instance.getMaxArmor() * 60.0f / 100.0f / 30.0f));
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
		return 30;
	}
}
