/*
 * Holds the shared UI assets: the texture atlas, a skin, and fonts that are loaded on demand and
 * cached by name.
 */
package com.lorvovia.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ice.a.draw.Bitmap;

import java.util.HashMap;

public class Assets
{
    public TextureAtlas atlas;
    private final HashMap<String, com.badlogic.gdx.graphics.g2d.Sprite> sprites = new HashMap<String, Sprite>();
    private final HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

    public Skin skin = new Skin();

    public Sound sound = null;

    private Bitmap pendingResource = null;



    /**
     * Resolves through MicroGame.instance, so it works only after a MicroGame has been constructed
     * and its assets field has been assigned.
     */
    public static Assets getInstance() {
        return MicroGame.instance.assets;
    }

    public BitmapFont getFont(String fontName) {

    	// Each font is loaded from font/<name>.fnt only on its first request; later calls return
    	// the same cached BitmapFont.
    	if (!fonts.containsKey(fontName))
    	{
    		 BitmapFont f = new BitmapFont(Gdx.files.internal("font/" + fontName + ".fnt"), false);
    		 fonts.put(fontName, f);
    	}

    	return fonts.get(fontName);
    }

    public BitmapFont getMediumFont() {
        return skin.getFont("medium");
    }

    /**
     * The atlas stays null until this runs; MicroGame.create calls it right after initGame.
     */
    public void loadAtlas() {
        atlas = new TextureAtlas(Gdx.files.internal("textures/pack.atlas"));
    }

    public Drawable getTransparentBackground()
    {
        return skin.getDrawable("transparent-black-80");
    }

}
