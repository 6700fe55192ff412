/*
 * Base popup: holds text, draws it over the help box image at the top right, and counts draws in
 * ticks, which getElapsed returns. Subclasses pass null to skip the text and this image, then
 * override draw with their own.
 */
package com.ice.snorms.popup;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Bitmap;
import com.ice.a.draw.BitmapFont2;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Drawable2;
import com.ice.a.draw.ImageLoader;
import com.ice.game.error.GameException;
import com.ice.engine.GameEngine;

import java.io.InputStream;
import java.util.ArrayList;

public class PopupBox extends Drawable2 {

	// ****** STATIC VARIABLES ****** //

	private static Bitmap image = null;

	// ****** INSTANCE VARIABLES ****** //

	protected String text;
	protected long ticks = 0L;

	// ****** CONSTRUCTORS ****** //

	public PopupBox(String text) {
		if (text != null) {
			this.text = text;

			loadImage();
		}
	}

	// ****** STATIC METHODS ****** //

	public static void loadImage() {
		try {
			if (image != null) {
				return;
			}
			// Loaded once into a static shared by all plain popups.
			InputStream in = GameEngine.instance.resourceFactory.open("global", "ui", "help_box.png");
			image = Bitmap.createFrom(ImageLoader.create().load(in));
		}
		catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	// ****** INSTANCE METHODS ****** //

	@Override
	public void draw(Canvas g) {
		g.reset();

		// The box is right-aligned 20 pixels from the viewport edge and 56 down.
		int x = GameEngine.instance.viewport.getSize().getWidth() - image.getWidth()
				- 20;
		g.drawImage(image, x, 56);

		g.setColor(ArgbColor.BLACK);
		g.applyColor(ArgbColor.fromRgb(0xad, 0x96, 0x35), true);
		ArrayList<String> lines = BitmapFont2.wrapText(text, 30);
		String linesArr[] = new String[lines.size()];

		for (int i = 0; i < lines.size(); i++) {
			linesArr[i] = lines.get(i);
		}
		BitmapFont2.INSTANCE.style.shadowEnabled = true;

		int numLines = linesArr.length;
		// Total text height, used to center the lines vertically in a 110-pixel band that starts
		// at 62.
		int narrowTextHeight = (BitmapFont2.INSTANCE.getCellHeight() + 2) * numLines;

		for (int j = 0; j < linesArr.length; j++) {
			String line = linesArr[j];
			// e.g. one line with cell height 10 gives a height of 12 and an offset of 49, so the
			// line is at 62 + 49 - 5 = 106.
			BitmapFont2.INSTANCE.drawTextCentered(line, x + 240,
			        ((BitmapFont2.INSTANCE.getCellHeight() + 2) * j) + 62
			                + ((110 - narrowTextHeight) / 2)
			                - (BitmapFont2.INSTANCE.getCellHeight() / 2), g);
		}
		BitmapFont2.INSTANCE.style.shadowEnabled = false;
		g.reset();

		ticks++;
	}

	public long getElapsed() {
		return ticks;
	}
}
