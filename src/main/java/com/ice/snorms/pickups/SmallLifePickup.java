/*
 * Reacts only to the player's touch. A refused touch leaves the item in place, so a player at full
 * health can come back for it later. An accepted touch unregisters it, adds the healing effect,
 * plays a sound and posts a HUD message.
 */
package com.ice.snorms.pickups;

import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.GameObject;
import com.ice.snorms.powerup.SmallLifePowerUp;

/**
 * Small life (map item and enemy drop): heals over time through a 900-long SmallLifePowerUp,
 * whose icon it shares. Taken only while the player is hurt.
 */
public class SmallLifePickup extends GameObject {

	public SmallLifePickup(String sprite, String baseDir, String spriteName) {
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
				// Checked before anything changes, so an unhurt player leaves the item untouched.
				if (Player.instance.isDamaged()) {
					unregister2();
					Player.instance.addEffect(new SmallLifePowerUp(900));
					// Plays the same armor sound that SmallArmorPickup uses.
					GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_armor");
					HudMessages.instance.show("Picked up life");
					setFacing(true);
				}
			}
		}
	}

	@Override
	public String getDisplayName() {
		return "Small life";
	}
}
