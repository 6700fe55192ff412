/*
 * Full-screen window that shows the engine's current help image at its native pixel size, if a PNG
 * named after the help id exists under offline/transitions. If no such file exists, only the title
 * is shown. Closing goes through ReturnCloseListener.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ice.a.draw.Bitmap;
import com.ice.engine.GameEngine;
import com.ice.snorms.GameApp;
import com.ice.snorms.menu.MainScreen;
import com.ice.snorms.ui.weapon.MainWindow;

// shows a single transition image, if one exists
public class TitleScreen extends MainWindow
{
	public TitleScreen()
	{
		super();

		setTitle(translate("controller_title"));

		setSize(Float.MAX_VALUE, Float.MAX_VALUE);

		transition = new ReturnCloseListener(this);

		setSize(Float.MAX_VALUE, Float.MAX_VALUE);

		((MainScreen)GameApp.instance2.getScreen()).stage.getWidth();
		((MainScreen)GameApp.instance2.getScreen()).stage.getHeight();

		// The file name is the engine's help id plus .png; for example, a help id of 12 gives
		// offline/transitions/12.png.
		FileHandle fileHandle = Gdx.files.internal("offline/transitions/" +
				GameEngine.instance.getEngine().getHelpId() + ".png");

		if (fileHandle.exists())
		{
			Pixmap pixmap = new Pixmap(fileHandle);
			Bitmap bitmap = new Bitmap(pixmap);

			// The region spans the whole bitmap from its top-left corner.
			TextureRegion transitionRegion = new TextureRegion(bitmap.getTexture(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

			Image transitionImage = new Image(transitionRegion);
			// The cell is sized to the bitmap's own width and height, so the image is drawn
			// unscaled.
			contentTable.add(transitionImage).width(bitmap.getWidth()).height(bitmap.getHeight());
		}
	}
}
