/*
 * Armor item that, when the player touches it and has armor room, removes itself, plays the armor
 * sound, shows a HUD message and adds 200 armor. With no room the touch does nothing and the item
 * stays for later.
 */
package com.ice.snorms.pickups;

import com.ice.core.Direction;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.GameObject;

import java.util.Map;

public class ArmorPickup extends GameObject {

	public ArmorPickup(String sprite, String baseDir, String spriteName) {
		super(sprite, baseDir, spriteName);
		gravityEnabled = true;
		updateInterval = 30;
		locked = true;
		this.setInteraction(BlockType.Pickable);
	}

	@Override
	public void handleEvent(EntityDescriptor descriptor) {
		super.handleEvent(descriptor);
		if (descriptor.getFactory() != null) {
			if (descriptor.getFactory().contains(Player.instance)) {
				if (Player.instance.hasArmorRoom()) {
					unregister2();
					GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_armor");
					HudMessages.instance.show("Picked up armor");
					Player.instance.addArmor(200);
					setFacing(true);
				}
			}
		}
	}

	@Override
	public void setProperties(Map<PropertyConfig, ValueConfig> properties) {
		super.setProperties(properties);
		// Set after the properties are applied, so it overrides any direction they gave.
		this.getLevel().setDirection(Direction.East);
	}

	@Override
	public String getDisplayName() {
		return "Full armor";
	}
}
