/*
 * Turns a key sprite into a pickable object whose colour is the sprite name without its trailing
 * key. On the player's touch, handleEvent unregisters it and adds it to the player's pickups,
 * unless a key of that colour is already held. The four-argument constructor with taken set builds
 * a key that is inactive and removed from the start.
 */
package com.ice.snorms.pickups;

import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.GameObject;

import java.util.List;

/**
 * A coloured key (sprites redkey, greenkey, yellowkey, bluekey). Touched by the player, it goes
 * into the player's pickups, where doors and the keyCondition script look for its colour. Its name
 * is its colour.
 */
public class KeyPickup extends GameObject {

	private final String colorName;

	public KeyPickup(String sprite, String baseDir, String spriteName) {
		this(sprite, baseDir, spriteName, false);
	}

	/**
	 * @param taken true for a key handed straight to the player, which is never placed in the map
	 */
	public KeyPickup(String sprite, String baseDir, String spriteName, boolean taken) {
		super(sprite, baseDir, spriteName);
		// The sprite name redkey gives red; a name that does not end in key, such as gem, is kept
		// whole.
		colorName = spriteName.endsWith("key") ? spriteName.substring(0, spriteName.length() - 3) : spriteName;
		gravityEnabled = true;
		locked = true;
		this.setInteraction(BlockType.Pickable);
		// Deactivated and removed at once, so it never takes part in the world.
		if (taken) {
			active = false;
			remove();
		}
	}

	public String getColorName() {
		return colorName;
	}

	@Override
	public String getName() {
		return colorName;
	}

	@Override
	public void handleEvent(EntityDescriptor descriptor) {
		super.handleEvent(descriptor);
		if (descriptor.getFactory() != null) {
			if (descriptor.getFactory().contains(Player.instance)) {
				// Runs even when a key of that colour is already held, so a duplicate still
				// vanishes, plays the sound and shows the message, but is not added a second time.
				unregister2();
				List<KeyPickup> keys = Player.instance.getPickups();
				boolean held = false;
				for (int i = 0, count = keys.size(); i < count; i++) {
					if (keys.get(i).getColorName().equals(colorName)) {
						held = true;
					}
				}
				if (!held) {
					keys.add(this);
				}
				GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_ammo");
				HudMessages.instance.show("Picked up " + colorName + " key");
				setFacing(false);
			}
		}
	}

	@Override
	public String getDisplayName() {
		return colorName + " key";
	}
}
