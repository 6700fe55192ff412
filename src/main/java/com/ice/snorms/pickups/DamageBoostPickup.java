/*
 * Damage boost item that any player touch consumes, with no condition: it removes itself, gives
 * the player a DamageBoostPowerUp built with 900, floats a green label with its name and shows a
 * HUD message.
 */
package com.ice.snorms.pickups;

import com.ice.a.draw.ArgbColor;
import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.effects.TextLabel;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.level.Player;
import com.ice.snorms.powerup.DamageBoostPowerUp;
import com.ice.snorms.objects.GameObject;

public class DamageBoostPickup extends GameObject {

	public DamageBoostPickup(String sprite, String baseDir, String spriteName) {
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
					unregister2();
					Player.instance.addEffect(new DamageBoostPowerUp(900));
					// The label text comes from getDisplayName, so renaming the item changes what
					// floats up.
					new TextLabel(getDisplayName(), ArgbColor.GREEN, this);
					// Reuses the armor pickup sound.
					GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_armor");
					HudMessages.instance.show("Picked up damage booster");
					setFacing(false);
			}
		}
	}

	@Override
	public String getDisplayName() {
		return "Damage boost";
	}
}
