/*
 * Loading overlay: a centered background image, a status line set through the static setText, and
 * a randomly chosen tip wrapped at 60 characters. The image is loaded once and shared. Each new
 * box picks a new tip, replacing the static tips array that draw reads.
 */
package com.ice.snorms.popup;

import com.ice.core.LcgRandom;
import com.ice.core.Log2;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Bitmap;
import com.ice.a.draw.BitmapFont2;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Drawable2;
import com.ice.a.draw.ImageLoader;
import com.ice.game.error.GameException;
import com.ice.engine.GameEngine;
import com.lorvovia.util.Language;

import java.io.InputStream;
import java.util.ArrayList;

public class LoadingBox extends Drawable2 {

	// ****** CLASS VARIABLES ****** //

	private static Bitmap image = null;
	/**
	 * Static, so setText applies to whichever box draws next.
	 */
	private static String text = "";

	private static String[] tips = new String[0];

	// ****** CONSTRUCTORS ****** //

	public LoadingBox() {
		Log2.logMessage("LoadingBox");

		// Load the background image.
		if (image == null) {
			try {
				InputStream in = GameEngine.instance.resourceFactory.open("global", "ui", "loading_box.png");
				image = Bitmap.createFrom(ImageLoader.create().load(in));
			}
			catch (Exception ex) {
				// Any load failure becomes a GameException, so construction fails.
				throw new GameException(ex);
			}
		}

		this.loadTips();
	}

	public static void setText(String text) {
		LoadingBox.text = text;
	}

	// ****** INSTANCE METHODS ****** //

	public void loadTips() {
		// The key is tips_ plus one more than the random value, e.g. tips_4 for a 3.
		int n = 1 + LcgRandom.instance.systemRandomInt(10);
		ArrayList<String> lines = BitmapFont2.wrapText(Language.get("tips_" + n), 60);
		// A fresh array, so no line of an earlier, longer tip is left behind.
		tips = lines.toArray(new String[0]);
	}

	@Override
	public void draw(Canvas g) {
		g.drawImage(image, (GameEngine.instance.viewport.getSize().getWidth() - image.getWidth()) / 2, (GameEngine.instance.viewport.getSize().getHeight() - image.getHeight()) / 2);
		BitmapFont2.INSTANCE.style.tint = ArgbColor.WHITE;
		BitmapFont2.INSTANCE.style.shadowEnabled = true;

		// The status sits 80 pixels below the centre and the tips start 120 below, 20 apart; e.g.
		// a 480-high viewport gives 320, then 360, 380.
		BitmapFont2.INSTANCE.drawTextCentered(text,
		        GameEngine.instance.viewport.getSize().getWidth() / 2,
		        (GameEngine.instance.viewport.getSize().getHeight() / 2) + 80, g);

		BitmapFont2.INSTANCE.style.tint = ArgbColor.LIGHT_GREY;
		for (int i = 0; i < tips.length; i++) {
			BitmapFont2.INSTANCE.drawTextCentered(tips[i],
					GameEngine.instance.viewport.getSize().getWidth() / 2,
			        (GameEngine.instance.viewport.getSize().getHeight() / 2) + 120
			                 + (i * 20), g);
		}
		BitmapFont2.INSTANCE.style.shadowEnabled = false;
	}
}
