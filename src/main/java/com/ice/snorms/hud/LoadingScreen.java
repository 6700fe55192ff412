/*
 * Loading view that draws three centered lines near the bottom of the viewport: a loading title, a
 * wait notice and a status line set through the static setStatus. Creating it and leaving it both
 * reset GameScreen.zoomPercent to 0.
 */
package com.ice.snorms.hud;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.BitmapFont2;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Screen2;
import com.ice.engine.GameEngine;
import com.ice.snorms.menu.GameScreen;

public class LoadingScreen extends Screen2 {

	// ****** STATIC VARIABLES ****** //

	static private LoadingScreen instance = null;
	/**
	 * Static, so setStatus works before or during display, and each render shows the latest value.
	 */
	static private String statusText = "";

	// ****** INSTANCE VARIABLES ****** //

	float alpha = 0.0f;

	// ****** CONSTRUCTORS ****** //

	public LoadingScreen() {
		GameScreen.zoomPercent = 0;
		instance = this;
	}

	public static void setStatus(String text) {
		statusText = text;
	}

	// ****** INSTANCE METHODS ****** //

	@Override
	public void render(Canvas g) {
		g.setColor(ArgbColor.WHITE);
		BitmapFont2.INSTANCE.style.tint = ArgbColor.WHITE;

		BitmapFont2.INSTANCE.style.shadowEnabled = true;
		// e.g. a 480-pixel-high viewport puts the three lines at 380, 404 and 428.
		int y = GameEngine.instance.viewport.getSize().getHeight() - 60 - 40;
		BitmapFont2.INSTANCE.drawTextCentered("...Loading...",
				GameEngine.instance.viewport.getSize().getWidth() / 2, y, g);
		BitmapFont2.INSTANCE.drawTextCentered("Please wait",
				GameEngine.instance.viewport.getSize().getWidth() / 2, y + 24, g);
		BitmapFont2.INSTANCE.drawTextCentered(statusText,
				GameEngine.instance.viewport.getSize().getWidth() / 2, y + 48, g);
		// The font style is shared, so shadows are switched back off for later drawers.
		BitmapFont2.INSTANCE.style.shadowEnabled = false;
	}

	@Override
	public void onExit() {
		super.onExit();
		GameScreen.zoomPercent = 0;
	}

}
