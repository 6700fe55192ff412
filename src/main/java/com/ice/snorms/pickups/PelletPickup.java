/*
 * Pellet ammo item with the same amounts as CartridgePickup, 40, doubled on Easy, plus
 * recommendedLevel, so Easy at level 3 gives 83; a touch with pellet room feeds the same pellet
 * pool. It differs in its HUD message and in facing South after properties are set.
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

public class PelletPickup extends AmmoPickup {

	public PelletPickup(String sprite, String baseDir, String spriteName) {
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
				// A full pellet pool makes the touch do nothing, leaving the item for later.
				if (Player.instance.getPelletAmmo().hasRoom()) {
					unregister2();
					GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_ammo");
					HudMessages.instance.show("Picked up some pellets");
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
		this.getLevel().setDirection(Direction.South);
	}

	@Override
	public String getDisplayName() {
		// Same display text as CartridgePickup, built from the current count.
		return "Cartridge\n(" + this.getAmmoCount() + ")";
	}
}
