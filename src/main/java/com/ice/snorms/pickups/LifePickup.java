/*
 * Life item taken only by a damaged player, healing by half the current health but never less than
 * 70, then clearing burn effects.
 */
package com.ice.snorms.pickups;

import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.GameObject;

public class LifePickup extends GameObject {

	public LifePickup(String sprite, String baseDir, String spriteName) {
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
				if (Player.instance.isDamaged()) {
					unregister2();
					int amount = 70;
					// The cast applies to getHealth before the division: health 151.9 gives 151 /
					// 2 = 75 and a heal of 75, while health 100 gives 50, so the floor of 70 is
					// used.
					int newAmount = (int) Player.instance.getHealth() / 2;
					if (newAmount >= 70)
						amount = newAmount;
					Player.instance.heal(amount);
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
		return "Life";
	}
}
