/*
 * Laser cell item holding 35 cells, doubled on Easy, plus the current level's recommendedLevel:
 * Easy at level 5 gives 75, other settings give 40. A player touch with energy-ammo room removes
 * the item, adds the count to the energy pool and shows it as a floating number.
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

public class CellPickup extends AmmoPickup {

	public CellPickup(String sprite, String baseDir, String spriteName) {
		super(sprite, new Entity(baseDir, spriteName));
		gravityEnabled = true;
		this.setInteraction(BlockType.Pickable);
		ammoCount = 35;
		if(GameEngine.instance.saveGame.getDifficultySetting() == SaveGame.DifficultySetting.Easy)
			ammoCount *= 2;
		ammoCount += GameEngine.instance.saveGame.getCurrentLevel().recommendedLevel * 1;
	}

	@Override
	public void handleEvent(EntityDescriptor descriptor) {
		super.handleEvent(descriptor);
		if (descriptor.getFactory() != null) {
			if (descriptor.getFactory().contains(Player.instance)) {
				// Without room the touch is ignored and the item stays, so it can be taken after
				// firing.
				if (Player.instance.getEnergyAmmo().hasRoom()) {
					unregister2();
					GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_ammo");
					HudMessages.instance.show("Picked up laser cells");
					Player.instance.getEnergyAmmo().add(ammoCount);
					Player.instance.showDamageNumber(ammoCount);
					setFacing(true);
				}
			}
		}
	}

	@Override
	public void setProperties(Map<PropertyConfig, ValueConfig> properties) {
		super.setProperties(properties);
		// Runs after the properties, so this East facing wins over theirs.
		this.getLevel().setDirection(Direction.East);
	}

	@Override
	public String getDisplayName() {
		return "Energy cell\n(" + this.getAmmoCount() + ")";
	}
}
