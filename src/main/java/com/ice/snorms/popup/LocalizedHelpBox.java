/*
 * Per-level help popup. The constructor looks up help_both_<level> and, when Language.get returns
 * the key unchanged, tries help_android_<level>. draw puts the help image at the top right and
 * centers the text, wrapped at 30 characters, in a 110-pixel band. age counts draws and getElapsed
 * returns it.
 */
package com.ice.snorms.popup;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Bitmap;
import com.ice.a.draw.BitmapFont2;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.ImageLoader;
import com.ice.game.error.GameException;
import com.ice.engine.GameEngine;
import com.lorvovia.util.Language;

import java.io.InputStream;
import java.util.ArrayList;

public class LocalizedHelpBox extends PopupBox {

	// ****** STATIC VARIABLES ****** //

	private static Bitmap image3 = null;

	// ****** INSTANCE VARIABLES ****** //

	protected long age = 0L;

	protected String lines;

	// ****** CONSTRUCTORS ****** //

	public LocalizedHelpBox(String levelName) {
		// null makes PopupBox skip its text and image; this class uses image3 and its own lines.
		super(null);

		loadHelpImage();
		BitmapFont2.INSTANCE.style.shadowEnabled = true;

		if (levelName.equals("e01m01")) {;
		}
		else if (levelName.equals("e01m02")) {;
		}

		String key = "help_both_" + levelName;
		String text = Language.get(key);

		// Fall back to the platform-specific help text when no shared entry exists.
		if (text.equals(key)) {
			key = "help_android_" + levelName;
			text = Language.get(key);
		}
		// If neither key has an entry, this holds whatever the android lookup returned.
		this.lines = text;
	}

	// ****** STATIC METHODS ****** //

	public static void loadHelpImage() {
		try {
			if (image3 != null) {
				return;
			}

			// Load the image resource.
			InputStream in = GameEngine.instance.resourceFactory.open(
					"global", "ui", "help_box.png");
			image3 = Bitmap.createFrom(ImageLoader.create().load(in));
		}
		catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	// ****** INSTANCE METHODS ****** //

	@Override
	public void draw(Canvas g) {
		g.reset();

		// Draw the base image.
		int x = GameEngine.instance.viewport.getSize().getWidth() - image3.getWidth()
				- 20;
		g.drawImage(image3, x, 56);

		// Draw the lines of text.
		g.setColor(ArgbColor.BLACK);
		g.applyColor(ArgbColor.fromRgb(0xad, 0x96, 0x35), true);
		// Wrapping runs again on every draw.
		ArrayList<String> lines = BitmapFont2.wrapText(this.lines, 30);
		String linesArr[] = new String[lines.size()];

		for (int i = 0; i < lines.size(); i++) {
			linesArr[i] = lines.get(i);
		}

		BitmapFont2.INSTANCE.style.shadowEnabled = true;

		int numLines = linesArr.length;
		int narrowTextHeight = (BitmapFont2.INSTANCE.getCellHeight() + 2) * numLines;

		for (int j = 0; j < linesArr.length; j++) {
			String line = linesArr[j];
			// e.g. with cell height 14 and 3 lines, the block is 48 high and the offset is (110 -
			// 48) / 2 = 31, so the first line is at 62 + 31 - 7 = 86, then 102, then 118.
			BitmapFont2.INSTANCE.drawTextCentered(line, x + 240,
			        ((BitmapFont2.INSTANCE.getCellHeight() + 2) * j) + 62
			                + ((110 - narrowTextHeight) / 2)
			                - (BitmapFont2.INSTANCE.getCellHeight() / 2), g);
		}

		BitmapFont2.INSTANCE.style.shadowEnabled = false;
		g.reset();

		// Each draw adds one, so getElapsed counts frames shown.
		this.age++;
	}

	@Override
	public long getElapsed() {
		return this.age;
	}

}
