/*
 * Bullet ammo item holding 40 rounds, doubled on Easy, plus the current level's recommendedLevel:
 * Easy at level 5 gives 85, other settings give 45. A player touch with pellet room removes the
 * item and adds the whole count to the pellet pool.
 */
package com.ice.snorms.pickups;

import com.ice.core.Direction;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.a.draw.Entity;
import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.level.Player;

import java.util.Map;

public class CartridgePickup extends AmmoPickup {

	public CartridgePickup(String sprite, String baseDir, String spriteName) {
		super(sprite, new Entity(baseDir, spriteName));
		gravityEnabled = true;
		this.setInteraction(BlockType.Pickable);
		ammoCount = 40;
		if(GameEngine.instance.saveGame.getDifficultySetting() == SaveGame.DifficultySetting.Easy)
			ammoCount *= 2;
		ammoCount += GameEngine.instance.saveGame.getCurrentLevel().recommendedLevel * 1;
	}

	@Override
	public void handleEvent(EntityDescriptor descriptor) {
		super.handleEvent(descriptor);
		if (descriptor.getFactory() != null) {
			if (descriptor.getFactory().contains(Player.instance)) {
				// Only whether any room exists is checked, so the whole count is passed to add
				// regardless of how much room is left.
				if (Player.instance.getPelletAmmo().hasRoom()) {
					unregister2();
					GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_ammo");
					HudMessages.instance.show("Picked up some bullets");
					Player.instance.getPelletAmmo().add(ammoCount);
					Player.instance.showDamageNumber(ammoCount);
					setFacing(true);
				}
			}
		}
	}

	@Override
	public void setProperties(Map<PropertyConfig, ValueConfig> properties) {
		super.setProperties(properties);
		// Applied after the properties, so it overrides any direction they set.
		this.getLevel().setDirection(Direction.East);
	}

	@Override
	public String getDisplayName() {
		return "Cartridge\n(" + this.getAmmoCount() + ")";
	}
}
