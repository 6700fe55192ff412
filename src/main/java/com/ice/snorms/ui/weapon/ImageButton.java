/*
 * Builds a touchable menu tile with an image above a wrapped, centered caption and adds it to
 * focus navigation. Taps and keyboard activation both pass through ImageButtonClickListener, which
 * animates and then runs callback. Focus tints the tile and scrolls its parent window to it.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ice.core.Log2;
import com.ice.snorms.UiAssets;

/**
 * An image+text menu button.
 */
public class ImageButton extends Table implements Focusable {

	public Runnable callback;

	public ImageButton(String image, String text, boolean buttonsEnabled) {
		this(image, text, buttonsEnabled, 160, 150);
	}

	public Color baseColor = new Color(Color.WHITE);

	public ImageButton(String imageAsset, String text, boolean buttonsEnabled, float width, float height) {
		// FocusManager.instance must already exist, or this throws NullPointerException.
		FocusManager.instance.items.add(this);
		setTouchable(Touchable.enabled);
		setBackground(UiAssets.get().skin.getDrawable("innergroup_simple"));
		setSize(width, height);
		setColor(buttonsEnabled ? new Color(0.8f, 0.8f, 0.8f, 0.5f) : Color.WHITE);
		Image image = new Image(UiAssets.get().skin, imageAsset);
		// Centered horizontally, 10 units below the top edge; with the default 160-wide tile and a
		// 100-wide image, x is 30.
		image.setPosition((getWidth() - image.getWidth()) / 2, getHeight() - image.getHeight() - 10);
		addActor(image);
		WrappedLabel label = new WrappedLabel(text);
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setSize(width - 10, 50);
		// With the default height of 150, the caption box spans y 15 to 65, below the image.
		label.setPosition((getWidth() - label.getWidth()) / 2, getHeight() - label.getHeight() - 85);
		addActor(label);
		addListener(new ImageButtonClickListener(this));
	}

	public ImageButton setCallback(Runnable callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public boolean isDetached() {
		return getStage() == null;
	};

	@Override
	public boolean isFocusable() {
		return isVisible();
	}

	@Override
	public void onFocus() {
		Log2.logDebug("Got focus " + this);
		baseColor.set(getColor());
		// Halves red and blue, sets green to 1 and keeps alpha: white becomes (0.5, 1, 0.5, 1).
		// onBlur restores baseColor.
		setColor(baseColor.r * 0.5f, 1, baseColor.b * 0.5f, baseColor.a);

		final DialogWindow findParentWindow = TextMenuButton.findParentWindow(this);
		if (findParentWindow != null) {
			findParentWindow.scrollPane.scrollTo(getX(), getY(), getWidth(), getHeight());
		}
	}

	@Override
	public void onBlur() {
		getColor().set(baseColor);
	}

	@Override
	public void activate() {
		// Calls clicked with a null event on each ClickListener, so keyboard activation animates
		// and runs the callback the same way a tap does.
		for (Object listener : this.getListeners().items) {
			if (listener instanceof ClickListener) {
				((ClickListener) listener).clicked(null, 0, 0);
			}
		}
	}

	@Override
	public String toString() {
		return "ImageButton []";
	}
}
