/*
 * Overlay that fades in a centered failure image once there is no player or the player's death
 * timer has reached the respawn delay.
 */
package com.ice.snorms.popup;

import com.ice.a.draw.Bitmap;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Drawable2;
import com.ice.a.draw.ImageLoader;
import com.ice.game.error.GameException;
import com.ice.engine.GameEngine;
import com.ice.snorms.level.Player;

import java.io.InputStream;

public class FailureBox extends Drawable2 {

	// ****** STATIC VARIABLES ****** //

	private static Bitmap image = null;

	// ****** INSTANCE VARIABLES ****** //

	private float alpha = 0.0f;

	// ****** CONSTRUCTORS ****** //

	public FailureBox() {
		alpha = 0.0f;

		try {
			// The image is static and loaded once, but each new box still starts its own fade at
			// 0.
			if (image != null) {
				return;
			}
			InputStream in = GameEngine.instance.resourceFactory.open("global", "ui", "failure_box.png");
			image = Bitmap.createFrom(ImageLoader.create().load(in));
		}
		catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	// ****** INSTANCE METHODS ****** //

	@Override
	public void draw(Canvas g) {
		if ((Player.instance == null)
				|| (Player.instance.getDeathTimer() >= Player.respawnDelay)) {
			// Each draw adds 0.03, so the image first shows on the 4th draw (0.12, past 0.1) and
			// reaches full opacity, clamped, on the 34th.
			this.alpha += 0.03f;
			this.alpha = (this.alpha > 1.0f) ? 1.0f : this.alpha;

			if (this.alpha > 0.1f) {
				g.setAlpha(alpha);

				int x = (GameEngine.instance.viewport.getSize().getWidth() - image.getWidth()) / 2;
				int y = (GameEngine.instance.viewport.getSize().getHeight() - image.getHeight()) / 2;
				g.drawImage(image, x, y);
				g.reset();
			}
		}
	}
}
