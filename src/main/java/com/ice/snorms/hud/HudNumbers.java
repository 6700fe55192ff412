/*
 * Draws numbers from a strip image of digits, 10 pixels per character and 15 high. getInstance
 * builds one shared object on first use, and that loads the strip. measure and drawRight use the
 * same 10-pixel step, so right-aligned text starts one measured width left of x.
 */
package com.ice.snorms.hud;

import com.ice.a.draw.Bitmap;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.ImageLoader;
import com.ice.a.draw.Size;
import com.ice.game.error.GameException;
import com.ice.engine.GameEngine;

import java.io.InputStream;

public class HudNumbers {

	// ****** CLASS VARIABLES ****** //

	private static HudNumbers instance = null;

	// ****** INSTANCE VARIABLES ****** //

	private Bitmap image;

	// ****** CONSTRUCTORS ****** //

	public HudNumbers() {
		this.loadImage();
	}

	public static HudNumbers getInstance() {
		if (instance == null) {
			instance = new HudNumbers();
		}
		return instance;
	}

	private void loadImage() {
		try {
			InputStream in = GameEngine.instance.resourceFactory.open("global", "ui", "hud_numbers.png");
			this.image = Bitmap.createFrom(ImageLoader.create().load(in));
		}
		catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	// ****** INSTANCE METHODS ****** //

	public Size measure(String number) {
		// e.g. "250" measures 30 by 15, and empty text measures 0 by 0.
		Size size = (number.length() == 0) ? new Size(0, 0) : new Size(number.length()
				* 10, 15);

		return size;
	}

	public void draw(String number, int x, int y, Canvas g) {
		if (number.length() == 0) {
			return;
		}

		for (int i = 0, n = number.length(); i < n; i++) {
			char digit = (char) (number.charAt(i) - '0');
			digit = (char) ((digit < 0) ? ' ' : digit);

			try {
				// Digit d takes source columns d*10 to d*10+8 from the strip; a region that throws
				// IndexOutOfBoundsException is skipped, leaving a gap.
				g.drawImageRegion(this.image, (i * 10) + x, y, digit * 10, 0, (digit * 10) + 8, 15);
			}
			catch (IndexOutOfBoundsException ex) {
			}
		}
	}

	public void drawRight(String number, int x, int y, Canvas g) {
		if (number.length() == 0) {
			return;
		}
		// e.g. "42" at x = 100 starts drawing at 80.
		this.draw(number, x - measure(number).getWidth(), y, g);
	}

}
