/*
 * Rocket ammo item: a player touch with explosive-ammo room removes it, adds its count to the
 * explosive pool and shows the number. Its count is built differently from the other ammo items.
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

public class RocketPickup extends AmmoPickup {

	public RocketPickup(String sprite, String baseDir, String spriteName) {
		super(sprite, new Entity(baseDir, spriteName));
		gravityEnabled = true;
		this.setInteraction(BlockType.Pickable);
		ammoCount = 20;
		if(GameEngine.instance.saveGame.getDifficultySetting() == SaveGame.DifficultySetting.Easy)
			ammoCount = 50;
		// Half the recommended level is truncated: level 7 adds 3, giving 23, or 53 on Easy.
		ammoCount += (int) (GameEngine.instance.saveGame.getCurrentLevel().recommendedLevel * 0.5);
	}

	@Override
	public void handleEvent(EntityDescriptor descriptor) {
		super.handleEvent(descriptor);
		if (descriptor.getFactory() != null) {
			if (descriptor.getFactory().contains(Player.instance)) {
				if (Player.instance.getExplosiveAmmo().hasRoom()) {
					unregister2();
					GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_ammo");
					HudMessages.instance.show("Picked up rockets");
					Player.instance.getExplosiveAmmo().add(ammoCount);
					Player.instance.showDamageNumber(ammoCount);
					setFacing(true);
				}
			}
		}
	}

	@Override
	public void setProperties(Map<PropertyConfig, ValueConfig> properties) {
		super.setProperties(properties);
		// Set after the properties, so it overrides their direction.
		this.getLevel().setDirection(Direction.East);
	}

	@Override
	public String getDisplayName() {
		return "Explosive\n(" + this.getAmmoCount() + ")";
	}
}
