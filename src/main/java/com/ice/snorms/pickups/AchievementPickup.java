/*
 * A pickup with two behaviours picked by sprite name: a policebox sprite is kept alive, blocks
 * everyone, registers itself directly and fades out once removed2 is set; any other sprite is a
 * plain pickable item that unregisters on player touch once removed2 is set. fadeLevel drives the
 * alpha while below 1, and reaching 0 deactivates the object.
 */
package com.ice.snorms.pickups;

import com.ice.core.Log2;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.engine.BlockType;
import com.ice.engine.EntityDescriptor;
import com.ice.engine.GameEngine;
import com.ice.snorms.level.Player;
import com.ice.snorms.objects.GameObject;

public class AchievementPickup extends GameObject {

	private boolean isPoliceBox = false;
	private boolean collected = false;
	private boolean triggered = false;
	private float fadeLevel = 1f;
	private long ticks = 0;
	private long fadeTicks = 0; 

	public AchievementPickup(String sprite, String baseDir, String spriteName) {
		super(sprite, new Entity(baseDir, spriteName));
		if (spriteName.contains("policebox")) {
			this.keepAlive = true;
			this.isPoliceBox = true;
			this.fadeLevel = 1f;
			this.setInteraction(BlockType.BlockEveryone);
			autoRegister = false;
			GameEngine.instance.actorRegistry.addItem(this);
		} else
			this.setInteraction(BlockType.Pickable);
		Log2.logDebug("AchievementSprite " + spriteName);
		locked = false;
		gravityEnabled = true;
	}

	@Override
	public void update(float tick) {
		super.update(tick);
		ticks++;
		if (isPoliceBox && removed2) {
			// The distance check runs only every 30th tick; after that collected keeps the fade
			// going. Each fading tick subtracts 0.02 but adds 0.04 when fadeTicks mod 30 is 19 to
			// 29, so a 30-tick cycle nets 19 × -0.02 + 11 × 0.02 = -0.16, fading out within seven
			// cycles.
			if (collected || (ticks % 30 == 0 && (getPositionCopy().distanceToVector(Player.instance.getPosition()) < 16))) {
				collected = true;
				fadeTicks++;
				if (fadeLevel > 0) {
					fadeLevel -= 0.02f;
					if (fadeTicks % 30 > 18)
						fadeLevel += 0.04f;
				}
				if (fadeLevel <= 0) {
					active = false;
					fadeLevel = 0f;
				}
			}
		}
	}

	@Override
	public void handleEvent(EntityDescriptor descriptor) {
		super.handleEvent(descriptor);
		// The else binds to the innermost if: once removed2 is set, a police box still visible is
		// marked triggered, while any other pickup, or a box already faded to 0, is unregistered.
		if (descriptor.getFactory() != null)
			if (descriptor.getFactory().contains(Player.instance))
				if (removed2)
					if (isPoliceBox && fadeLevel > 0)
						triggered = true;
					else
						unregister2();
	}

	@Override
	public void render(Canvas canvas, int view, int side) {
		if (isPoliceBox) {
			if (triggered && !collected) {
				fadeLevel = Math.max(0f, fadeLevel - 0.005f);
				if (fadeLevel <= 0)
					active = false;
			}
			if (fadeLevel < 1f) {
				canvas.setAlpha(fadeLevel);
			}
		}
		super.render(canvas, view, side);
	}

	@Override
	public String getDisplayName() {
		return "";
	}
}
