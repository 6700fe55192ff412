/*
 * Full-life item taken only by a damaged player: it removes itself, heals 1000, plays the armor
 * sound, shows a message and clears burn effects. An undamaged player's touch leaves it in place.
 */
package com.ice.snorms.pickups;

import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.GameObject;

public class FullLifePickup extends GameObject {

	public FullLifePickup(String sprite, String baseDir, String spriteName) {
		super(sprite, baseDir, spriteName);
		gravityEnabled = true;
		updateInterval = 30;
		this.setInteraction(BlockType.Pickable);
		locked = true;
	}

	@Override
	public void handleEvent(EntityDescriptor descriptor) {
		super.handleEvent(descriptor);
		if (descriptor.getFactory() != null) {
			if (descriptor.getFactory().contains(Player.instance)) {
				if (Player.instance.isDamaged()) {
					unregister2();
					// The same heal call LifePickup makes with a smaller, health-based amount.
					Player.instance.heal(1000);
					GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_armor");
					HudMessages.instance.show("Picked up life");
					setFacing(true);
					Player.instance.clearBurnEffects();
				}
			}
		}
	}

	@Override
	public String getDisplayName() {
		return "Full life";
	}
}
