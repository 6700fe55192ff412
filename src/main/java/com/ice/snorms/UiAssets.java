/*
 * Skin-backed UI assets loaded in two steps: loadAtlas creates a fresh skin holding only the
 * medium font, and loadAssetsDelayed posts DelayedAssetLoader to fill in everything else. get
 * casts the application's assets, so it needs GameApp.initGame to have run.
 */
package com.ice.snorms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ice.core.Log2;
import com.ice.a.draw.Bitmap;
import com.lorvovia.app.Assets;

public class UiAssets extends Assets {

    public Sound clickSound = null;
    private LabelStyle defaultLabelStyle = null;
    public boolean assetsLoaded = false;

    public static UiAssets get() {
        return (UiAssets) GameApp.instance2.assets;
    }

    @Override
    public BitmapFont getMediumFont() {
        return skin.getFont("medium");
    }

    @Override
    public void loadAtlas() {
        Log2.logDebug("Loading assets");
        skin = new Skin();
        skin.add("medium", getFont("fairfax-24px"));
        Log2.logDebug("Loading assets done");
    }

    /**
     * Loads the remaining assets on the render thread
     */
    public void loadAssetsDelayed() {
        Gdx.app.postRunnable(new DelayedAssetLoader(this));
    }

    public LabelStyle getDefaultLabelStyle() {
        if (defaultLabelStyle == null) {
            // Built on the first call as a copy of the default label style, which exists only
            // after the delayed load, then given the back_lightdark background and cached.
            defaultLabelStyle = new LabelStyle(skin.get("default", LabelStyle.class));
            Bitmap bitmap = new Bitmap(1, 1);
            bitmap.pixmap.setColor(0.5f, 0.5f, 0.5f, 0.3f);
            bitmap.pixmap.drawPixel(0, 0);
            bitmap.filtering = false;
            Drawable drawable = skin.getDrawable("back_lightdark");
            defaultLabelStyle.background = drawable;
        }
        return defaultLabelStyle;
    }
}
