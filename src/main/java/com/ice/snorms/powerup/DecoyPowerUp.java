package com.ice.snorms.powerup;

import com.ice.engine.GameEngine;
import com.ice.a.draw.Canvas;
import com.ice.resource.SpriteTile;
import com.ice.snorms.enemy.DecoyEntity;
import com.ice.snorms.level.Player;

/**
 * Spawns a decoy for the player.
 */
public class DecoyPowerUp extends PowerUp {
	/**
	 * Default constructor.
	 */
	public DecoyPowerUp() {
		this(0);
	}

	/**
	 * Constructor to set initial time left.
	 *
	 * @param timeLeft
	 */
	public DecoyPowerUp(int timeLeft) {
		super();
		this.timeLeft = timeLeft;
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#start
	 */
	@Override
	public void start() {
		// Damages any existing controller for twice its max health, with true passed, before
		// replacing it with a new decoy.
		super.start();

		if (Player.instance.getController() != null) {
			Player.instance.getController().takeDamage(
					Player.instance.getController().getMaxHealth() * 2.0f, true);
		}

		// Add a decoy
		DecoyEntity decoy = new DecoyEntity("decoy");
		Player.instance.setController(decoy);
		// Places the decoy 4 units ahead of the player along the direction of motion.
		decoy.setPosition(Player.instance.getPosition().copy2().add(
				Player.instance.getFacing().toVector().copy2().scale(4.0f)));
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
		// Destroys the current controller, then clears it, so stopping always leaves no
		// controller.
		super.stop();

		if (Player.instance.getController() != null) {
			Player.instance.getController().takeDamage(
					Player.instance.getController().getMaxHealth() * 2.0f, true);
		}

		// Remove the decoy
		Player.instance.setController((DecoyEntity) null);
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#createIcon()
	 */
	@Override
	public SpriteTile createIcon() {
		return GameEngine.instance.spriteSheetCache.get("items", "decoy");
	}

	/**
	 * @see PowerUp#getLabel
	 */
	@Override
	public String getLabel() {
		return "Decoy";
	}

	/**
	 * @see com.ice.snorms.powerup.PowerUp#update()
	 */
	@Override
	public void update() {
		super.update();

		// End early once the decoy is gone
		if (Player.instance.getController() == null && timeLeft > 1) {
			timeLeft = 1;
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
		return 10;
	}
}
