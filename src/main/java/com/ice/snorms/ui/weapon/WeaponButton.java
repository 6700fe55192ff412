/*
 * List item for a saved weapon: a 170x150 table showing the weapon image, translated name and
 * level, greyed out while the weapon is unassigned. Each button adds itself to FocusManager when
 * built; focus tints it green and scrolls its parent DialogWindow to it, and blur restores the
 * saved color. A click or activate() runs WeaponButtonClickListener, whose animation calls
 * callback.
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
import com.ice.snorms.data.SaveGame.Weapon;
import com.lorvovia.util.Language;

/**
 * List item showing weapon image, name and level
 */
public class WeaponButton extends Table implements Focusable {
	public Weapon weapon;
	/**
	 * Holds the color from before focus so onBlur can put it back.
	 */
	public Color savedColor = new Color(Color.WHITE);
	public Runnable callback;

	public WeaponButton(Weapon weapon) {
		FocusManager.instance.items.add(this);
		this.weapon = weapon;
		this.setTouchable(Touchable.enabled);
		this.setBackground(UiAssets.get().skin.getDrawable("innergroup_simple"));
		// Size is set first because the child positions below are computed from width and height.
		this.setSize(170, 150);

		// Make the entry grey if not yet assigned
		this.setColor(weapon.assignement <= 0 ? new Color(.8f, .8f, .8f, .5f) : Color.WHITE);

		// Draw the weapon image.
		Image image = new Image(UiAssets.get().skin, "weapon_" + weapon.codename.replace("WEAP_", ""));
		// Centered horizontally, 10 px below the top edge.
		image.setPosition((this.getWidth() - image.getWidth()) / 2, this.getHeight() - image.getHeight() - 10);
		this.addActor(image);

		// Draw the weapon name
		WrappedLabel nameLabel = new WrappedLabel(Language.get("name_" + weapon.codename));
		nameLabel.setWrap(true);
		nameLabel.setAlignment(Align.center);
		nameLabel.setSize(160, 50);
		nameLabel.setPosition((this.getWidth() - nameLabel.getWidth()) / 2,
				this.getHeight() - nameLabel.getHeight() - 70);
		this.addActor(nameLabel);

		// Draw the weapon level
		final WrappedLabel levelLabel = new WrappedLabel(Language.format("weapon_level", weapon.level), UiAssets.get().skin,
				"subText");
		levelLabel.setAlignment(Align.right, Align.bottom);
		// The level sits in a 100x20 box at the bottom right, 2 px from the edges.
		levelLabel.setBounds(this.getWidth() - 100 - 2, 2, 100, 20);
		this.addActor(levelLabel);

		// Register event listener
		this.addListener(new WeaponButtonClickListener(this));
	}

	public WeaponButton setCallback(Runnable callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public boolean isDetached() {
		// Buttons off the stage report themselves detached.
		return this.getStage() == null;
	}

	@Override
	public boolean isFocusable() {
		return this.isVisible();
	}

	@Override
	public void onFocus() {
		Log2.logDebug("Got focus " + this);
		this.savedColor.set(this.getColor());
		// Halves red and blue and maxes green, e.g. white becomes (0.5, 1, 0.5).
		this.setColor(savedColor.r * 0.5f, 1.0f, savedColor.b * 0.5f, savedColor.a);

		// scroll to visible
		DialogWindow parent = TextMenuButton.findParentWindow(this);
		if (parent != null) {
			// Uses the button's own position, in its parent's coordinates, as the area to reveal.
			parent.scrollPane.scrollTo(getX(), getY(), getWidth(), getHeight());
		}
	}

	@Override
	public void onBlur() {
		this.getColor().set(this.savedColor);
	}

	@Override
	public void activate() {
		for (Object l : this.getListeners().items) {
			// Passes a null event, so a click listener must not rely on it;
			// WeaponButtonClickListener does not read it.
			if (l instanceof ClickListener) {
				((ClickListener) l).clicked(null, 0, 0);
			}
		}
	}

	@Override
	public String toString() {
		return "WeaponButton [weapon=" + weapon.codename + "]";
	}
}
