/*
 * Each box adds one to the save's boxesTotal when it is built. On the first player touch it
 * unregisters, adds a random sum to the save's money and boxesPicked, and saves at once. It then
 * shows the sum as a floating label and as a HUD message.
 */
package com.ice.snorms.pickups;

import com.ice.a.draw.ArgbColor;
import com.ice.core.LcgRandom;
import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.effects.TextLabel;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.GameObject;

/**
 * Money box: each one placed counts towards the level's boxes, and the player who touches it
 * takes a random sum of money and counts it as picked (map menu, level end).
 */
public class RandomBox extends GameObject {

	/**
	 * Set on the first touch so that later touches pay nothing.
	 */
	private boolean picked = false;

	public RandomBox(String sprite, String baseDir, String spriteName) {
		super(sprite, baseDir, spriteName);
		gravityEnabled = true;
		locked = true;
		this.setInteraction(BlockType.Pickable);
		// Counted on every construction, so each box built adds one whether or not the player ever
		// reaches it.
		SaveGame.getInstance().jsonInfo.boxesTotal++;
	}

	@Override
	public void handleEvent(EntityDescriptor descriptor) {
		super.handleEvent(descriptor);
		if (descriptor.getFactory() != null && !picked) {
			if (descriptor.getFactory().contains(Player.instance)) {
				picked = true;
				unregister2();
				// 50 to 250 in steps of 50.
				int amount = 50 * (1 + LcgRandom.instance.nextInt(5));
				SaveGame.getInstance().money += amount;
				SaveGame.getInstance().jsonInfo.boxesPicked++;
				// Saved straight away so the money and the count are kept even if the level is
				// never finished.
				SaveGame.getInstance().save();
				new TextLabel("+" + amount, ArgbColor.YELLOW, this);
				GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_ammo");
				HudMessages.instance.show("Picked up " + amount + " money");
				setFacing(false);
			}
		}
	}

	@Override
	public String getDisplayName() {
		return "Money box";
	}
}
