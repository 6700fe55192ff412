/*
 * Popup showing a message on its own msg_box image at the top right. The message goes through
 * PopupBox, which also loads its shared image. This draw splits the text at newlines instead of
 * wrapping it, and adds to the inherited ticks so that getElapsed counts draws.
 */
package com.ice.snorms.popup;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Bitmap;
import com.ice.a.draw.BitmapFont2;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.ImageLoader;
import com.ice.game.error.GameException;
import com.ice.engine.GameEngine;

import java.io.InputStream;

public class MessageBox extends PopupBox {

	// ****** STATIC VARIABLES ****** //

	private static Bitmap image4 = null;

	// ****** CONSTRUCTORS ****** //

	public MessageBox(String message) {
		super(message);

		loadMessageImage();
	}

	// ****** STATIC METHODS ****** //

	public static void loadMessageImage() {
		try {
			if (image4 != null) {
				return;
			}

			// Load the image resource.
			InputStream in = GameEngine.instance.resourceFactory.open("global", "ui", "msg_box.png");
			image4 = Bitmap.createFrom(ImageLoader.create().load(in));
		}
		catch (Exception ex) {
			throw new GameException(ex);
		}
	}

	// ****** INSTANCE METHODS ****** //

	@Override
	public void draw(Canvas g) {
		g.reset();
		BitmapFont2.INSTANCE.style.shadowEnabled = true;

		// Draw the base image.
		int x = GameEngine.instance.viewport.getSize().getWidth() - image4.getWidth()
				- 20;
		g.drawImage(image4, x, 56);

		// Draw the lines of text.
		g.setColor(ArgbColor.BLACK);
		g.applyColor(ArgbColor.fromRgb(0xad, 0x96, 0x35), true);
		// Lines break only at newlines: overlong lines are not wrapped, and split drops trailing
		// empty ones.
		String linesArr[] = this.text.split("\n");

		for (int j = 0; j < linesArr.length; j++) {
			String line = linesArr[j];
			// Lines start at 79 and step by the cell height plus 2, centered 141 pixels into the
			// image.
			BitmapFont2.INSTANCE.drawTextCentered(line,
			        x + 141,
			        79 + (j * (BitmapFont2.INSTANCE.getCellHeight() + 2)), g);
		}
		BitmapFont2.INSTANCE.style.shadowEnabled = false;
		g.reset();

		this.ticks++;
	}
}
