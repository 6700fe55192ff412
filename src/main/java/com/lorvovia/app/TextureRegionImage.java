/*
 * Image widget that shows a region looked up by name in the shared atlas, so the atlas must be
 * loaded before construction.
 */
package com.lorvovia.app;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class TextureRegionImage extends Image {
	
	public TextureRegionImage(String name) {
		super(MicroGame.instance.assets.atlas.findRegion(name));
	}
	
	/**
	 * Changes the region width in place only when the drawable is a TextureRegionDrawable;
	 * otherwise the call does nothing.
	 */
	public void setRegionWidth2(int w) {
		if (getDrawable() instanceof TextureRegionDrawable) {
			((TextureRegionDrawable)getDrawable()).getRegion().setRegionWidth(w);
		}
	}

}
