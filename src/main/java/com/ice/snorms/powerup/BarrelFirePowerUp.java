package com.ice.snorms.powerup;

import com.ice.engine.GameEngine;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.resource.SpriteTile;
import com.ice.snorms.level.Player;

/**
 * Burns the player over time.
 */
public class BarrelFirePowerUp extends PowerUp {
	/**
	 * Default constructor.
	 */
	public BarrelFirePowerUp() {
		this(0);
	}

	/**
	 * Constructor to set initial time left.
	 *
	 * @param timeLeft
	 */
	public BarrelFirePowerUp(int timeLeft) {
		super();
		// No blinking and no warning sound: isBlinking always returns false, so the tint in render
		// never flashes.
		this.blinkEnabled = false;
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
		// Always applies the red tint, since blinking is disabled for this effect.
		c.applyColor(ArgbColor.fromRgba(230, 100, 100, 255), true);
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
		return GameEngine.instance.spriteSheetCache.get("items", "barrel_fire");
	}

	/**
	 * @see PowerUp#getLabel
	 */
	@Override
	public String getLabel() {
		return "Fire";
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#update()
	 */
	@Override
	public void update() {
		super.update();
		// Inflict damage periodically while the effect lasts
		if (timeLeft % 30 == 15) {
			Player.instance.takeDamage(5.0f, false);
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
		return 5;
	}
}
