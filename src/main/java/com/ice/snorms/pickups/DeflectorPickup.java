/*
 * Deflector item that any player touch consumes without condition, granting the power-up from
 * createPowerUp, then floating a green label and showing a HUD message. A subclass can override
 * createPowerUp to grant a different power-up through the same pickup steps.
 */
package com.ice.snorms.pickups;

import com.ice.a.draw.ArgbColor;
import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.effects.TextLabel;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.level.Player;
import com.ice.snorms.powerup.DeflectorPowerUp;
import com.ice.snorms.powerup.PowerUp;
import com.ice.snorms.objects.GameObject;

public class DeflectorPickup extends GameObject {

	public DeflectorPickup(String sprite, String baseDir, String spriteName) {
		super(sprite, baseDir, spriteName);
		gravityEnabled = true;
		this.setInteraction(BlockType.Pickable);
		updateInterval = 40;
		locked = true;
	}

	@Override
	public void handleEvent(EntityDescriptor descriptor) {
		super.handleEvent(descriptor);
		if (descriptor.getFactory() != null) {
			if (descriptor.getFactory().contains(Player.instance)) {
					unregister2();
					Player.instance.addEffect(createPowerUp());
					new TextLabel(getDisplayName(), ArgbColor.GREEN, this);
					GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_armor");
					// The message is built from the lower-cased display name, giving "Picked up
					// deflector" here, so subclasses that rename get matching text.
					HudMessages.instance.show("Picked up " + getDisplayName().toLowerCase());
					setFacing(false);
			}
		}
	}

	/** The power-up that a touch grants. */
	protected PowerUp createPowerUp() {
		return new DeflectorPowerUp(900);
	}

	@Override
	public String getDisplayName() {
		return "Deflector";
	}
}
