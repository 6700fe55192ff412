/*
 * Shows a full-size, margin-free panel for a named transition. It holds an optional image from the
 * transitions folder, centred near the top, and an optional wrapped title from the language table.
 * It also holds an optional wrapped text near the bottom that fades in. Each part is added only if
 * its file or translation key exists, so a name with none of them yields an empty panel. All
 * positions come from the stage of the current screen, which must be a MainScreen.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.ice.a.draw.Bitmap;
import com.ice.core.Log2;
import com.ice.snorms.GameApp;
import com.ice.snorms.menu.MainScreen;
import com.ice.snorms.ui.weapon.PlainWindow;
import com.ice.snorms.ui.weapon.WrappedLabel;
import com.lorvovia.util.Language;

public class TransitionPanel extends PlainWindow
{

	public TransitionPanel(final String imageName) 
	{
		super();
		
		marginBottom = 0;
		marginTop = 0;
		marginLeft = 0;
		marginRight = 0;
		
		
		
		setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
		
		float screenWidth = ((MainScreen)GameApp.instance.getScreen()).stage.getWidth();
		float screenHeight = ((MainScreen)GameApp.instance.getScreen()).stage.getHeight();
		
		// "full_" is stripped, so "full_x" and "x" both load "offline/transitions/x.png".
		FileHandle fh = Gdx.files.internal("offline/transitions/"+imageName.replace("full_", "")+".png");
		if(fh.exists())
		{
			Log2.logDebug("Image "+imageName+" found");
			Pixmap pixmap = new Pixmap(fh);
			texture = new Bitmap(pixmap);
			
			image = new Image(texture.getTexture());
			
			// The image is centred horizontally, with its top edge 30 units below the top of the
			// stage.
			image.setPosition((screenWidth-texture.getWidth())/2, screenHeight - image.getHeight() - 30);
			Log2.logDebug(image.getX()+"/"+image.getY()+"/"+texture.getWidth()+"/"+texture.getHeight());
			
			Log2.logDebug(getX()+"/"+getY()+"/"+getWidth()+"/"+getHeight());
			Log2.logDebug(getX()+"/"+getY()+"/"+Gdx.graphics.getWidth()+"/"+Gdx.graphics.getHeight());
			Log2.logDebug(getX()+"/"+getY()+"/"+((MainScreen)GameApp.instance.getScreen()).stage.getWidth()+"/"+((MainScreen)GameApp.instance.getScreen()).stage.getHeight());
			
			contentTable.addActor(image);
			
		}
		else
		{
			Log2.logDebug("Image "+imageName+" not found");
		}
		
		// The title is shown only if the key name+"_title" exists. It is 800×40, centred, and sits
		// 1 unit below the top.
		if(Language.getInstance().containsKey(imageName+("_title")))
		{
			WrappedLabel titleLabel = new WrappedLabel(translate(imageName+("_title")));
			titleLabel.setSize(800, 40);
			titleLabel.setWrap(true);
			
			titleLabel.setAlignment(Align.center);
			titleLabel.setPosition((screenWidth-titleLabel.getWidth())/2, screenHeight - titleLabel.getHeight() - 1);
			
			contentTable.addActor(titleLabel);
		}
		
		
		if(Language.getInstance().containsKey(imageName+("_text")))
		{
			WrappedLabel textLabel = new WrappedLabel(translate(imageName+("_text")));
			// The width is set before wrapping, so the preferred height is measured at 600 wide.
			// The height is then set to that value.
			textLabel.setSize(600, 60);
			textLabel.setWrap(true);
			textLabel.setSize(600, textLabel.getPrefHeight());
			textLabel.setAlignment(Align.center);
			textLabel.setPosition((screenWidth-textLabel.getWidth())/2, 10);
			
			// The text starts fully transparent, waits 0.3 s, then fades to opaque over 0.4 s.
			textLabel.setColor(1,1,1,0);
			textLabel.addAction(Actions.sequence(Actions.delay(0.3f),Actions.alpha(1, 0.4f)));
			contentTable.addActor(textLabel);
		}
	}
	
	@Override
	public void onOpened()
	{
		// The texture is null when no image file was found, so nothing is disposed in that case.
		if(texture != null)
			texture.dispose();
	}
	
	public Image image;
	
	Bitmap texture = null;

	
}
