package com.ice.snorms.powerup;

import com.ice.a.draw.Bitmap;
import com.ice.game.error.GameException;
import com.ice.snorms.level.Player;

/**
 * Represents a slot for a powerup.
 */
public class PowerUpSlot {
	/**
	 * Builds a throwaway instance only to read its label. An unrecognised typeName makes forName
	 * return null, so getLabel throws here.
	 */
	public PowerUpSlot(String typeName) {
		super();

		this.typeName = typeName;

		PowerUp powerUp = createPowerUp();
		this.sprite = null;
		this.label = powerUp.getLabel();
	}

	/** The PowerUp type represented by this slot */
	private final String typeName;

	/** The sprite to render the PowerUp */
	private final Bitmap sprite;

	/** The label to render in the UI */
	private final String label;

	/**
	 * Exact, case-sensitive match on the simple class name; any other name gives null. BarrelFire
	 * and BarrelPoison cannot be created by name.
	 */
	public static PowerUp forName(String name) {
		if (name.equals("ArmorPowerUp")) {
			return new ArmorPowerUp();
		} else if (name.equals("BigLifePowerUp")) {
			return new BigLifePowerUp();
		} else if (name.equals("DamageBoostPowerUp")) {
			return new DamageBoostPowerUp();
		} else if (name.equals("DecoyPowerUp")) {
			return new DecoyPowerUp();
		} else if (name.equals("DeflectorPowerUp")) {
			return new DeflectorPowerUp();
		} else if (name.equals("InvinciblePowerUp")) {
			return new InvinciblePowerUp();
		} else if (name.equals("InvisiblePowerUp")) {
			return new InvisiblePowerUp();
		} else if (name.equals("MatrixPowerUp")) {
			return new MatrixPowerUp();
		} else if (name.equals("SmallLifePowerUp")) {
			return new SmallLifePowerUp();
		}
		return null;
	}

	/** Get a new instance of the slot's powerup */
	public PowerUp createPowerUp() {
		try {
			PowerUp powerUp = forName(typeName);
			return powerUp;
		} catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	/** Activate the slot's powerup */
	public void activate() {
		PowerUp powerUp = createPowerUp();

		// 900 ticks; ArmorPowerUp, BigLifePowerUp and SmallLifePowerUp pulse 30 times across this
		// span.
		final int ActivationTickCount = 6 * 150;

		powerUp.setTimeLeft(ActivationTickCount);
		// Each activation adds a new instance, so activating twice gives two independent effects.
		Player.instance.addEffect(powerUp);
	}

	public String getTypeName() {
		return typeName;
	}
}
