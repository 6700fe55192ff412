package com.ice.snorms.pickups;

import com.ice.a.draw.ArgbColor;
import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.effects.TextLabel;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.GameObject;
import com.ice.snorms.powerup.MatrixPowerUp;

/**
 * Grants a 900-long MatrixPowerUp on any accepted touch, as DeflectorPickup does.
 */
public class MatrixPickup extends GameObject {

	public MatrixPickup(String sprite, String baseDir, String spriteName) {
		super(sprite, baseDir, spriteName);
		gravityEnabled = true;
		this.setInteraction(BlockType.Pickable);
		updateInterval = 30;
		locked = true;
	}

	@Override
	public void handleEvent(EntityDescriptor descriptor) {
		super.handleEvent(descriptor);
		if (descriptor.getFactory() != null) {
			if (descriptor.getFactory().contains(Player.instance)) {
				unregister2();
				Player.instance.addEffect(new MatrixPowerUp(900));
				new TextLabel(getDisplayName(), ArgbColor.GREEN, this);
				GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_armor");
				HudMessages.instance.show("Picked up temporary shield");
				setFacing(false);
			}
		}
	}

	@Override
	public String getDisplayName() {
		return "Temporary shield";
	}
}
