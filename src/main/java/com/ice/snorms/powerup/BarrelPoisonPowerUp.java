package com.ice.snorms.powerup;

import com.ice.engine.GameEngine;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.resource.SpriteTile;
import com.ice.snorms.level.Player;

/**
 * Poisons the player over time.
 */
public class BarrelPoisonPowerUp extends PowerUp {
	/**
	 * Default constructor.
	 */
	public BarrelPoisonPowerUp() {
		this(0);
	}

	/**
	 * Constructor to set initial time left.
	 *
	 * @param timeLeft
	 */
	public BarrelPoisonPowerUp(int timeLeft) {
		super();
		// Blinking is turned off, so the green tint never flashes and no warning sound plays.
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
		// Always applies the green tint, since blinking is disabled for this effect.
		c.applyColor(ArgbColor.fromRgba(100, 230, 100, 255), true);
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
		return GameEngine.instance.spriteSheetCache.get("items", "barrel_poison");
	}

	/**
	 * @see PowerUp#getLabel
	 */
	@Override
	public String getLabel() {
		return "Poison";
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
