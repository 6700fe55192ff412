/*
 * Reacts only to the player's touch. A refused touch leaves the item where it lies, so a player
 * with full armor can come back for it later. An accepted touch unregisters it, adds the effect,
 * plays the armor sound and posts a HUD message.
 */
package com.ice.snorms.pickups;

import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.GameObject;
import com.ice.snorms.powerup.ArmorPowerUp;

/**
 * Small armor (map item and enemy drop): adds armor over time through a 900-long ArmorPowerUp,
 * whose icon it shares. Taken only while the player has room for more armor.
 */
public class SmallArmorPickup extends GameObject {

	public SmallArmorPickup(String sprite, String baseDir, String spriteName) {
		super(sprite, baseDir, spriteName);
		gravityEnabled = true;
		locked = true;
		this.setInteraction(BlockType.Pickable);
	}

	@Override
	public void handleEvent(EntityDescriptor descriptor) {
		super.handleEvent(descriptor);
		if (descriptor.getFactory() != null) {
			if (descriptor.getFactory().contains(Player.instance)) {
				// Checked before anything changes, so a refused touch has no effect at all.
				if (Player.instance.hasArmorRoom()) {
					unregister2();
					Player.instance.addEffect(new ArmorPowerUp(900));
					GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_armor");
					HudMessages.instance.show("Picked up armor");
					// Faces true here, while keys and money boxes set false.
					setFacing(true);
				}
			}
		}
	}

	@Override
	public String getDisplayName() {
		return "Small armor";
	}
}
