/*
 * Label whose constructors default to the shared UiAssets skin, plus setters that return the label
 * itself for chaining.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.ice.snorms.UiAssets;

/**
 * A styled, single dialog label.
 */
public class WrappedLabel extends Label {

	public WrappedLabel(CharSequence text, String styleName) {
		super(text, UiAssets.get().skin, styleName);
	}

	public WrappedLabel(CharSequence text) {
		super(text, UiAssets.get().skin);
	}

	public WrappedLabel(CharSequence text, Skin skin) {
		super(text, skin);
	}

	public WrappedLabel(CharSequence text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	/**
	 * Allows chains such as new WrappedLabel(text).withWrap(true).withAlignment(Align.center).
	 */
	public WrappedLabel withAlignment(int alignment) {
		super.setAlignment(alignment);
		return this;
	}

	public WrappedLabel withWrap(boolean wrap) {
		super.setWrap(wrap);
		return this;
	}

}
