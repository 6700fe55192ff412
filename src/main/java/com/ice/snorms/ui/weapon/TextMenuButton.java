/*
 * Skinned text button that joins focus navigation and routes both clicks and key activation
 * through ButtonChangeListener to its callback. Optional sub-labels sit in a 32-unit bottom
 * padding, focus tints the button and scrolls its parent window, and disabling dims it to 0.4
 * alpha while keeping the prior alpha.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Align;
import com.ice.core.Log2;
import com.ice.snorms.UiAssets;

/**
 * A styled text menu button.
 */
public class TextMenuButton extends TextButton implements Focusable {

	/**
	 * Walks up the parents recursively and returns the nearest DialogWindow ancestor, or null once
	 * a group with no parent is reached; the actor itself is never checked.
	 */
	public static DialogWindow findParentWindow(Actor a) {
		Group root = a.getParent();
		if(root == null)
			return null;
		return (root instanceof DialogWindow) ? (DialogWindow)root : findParentWindow(root);
	}
	
	public TextMenuButton setCallback(Runnable callback) {
		this.callback = callback;
		return this;
	}

	public boolean enabled = true;
	public Runnable callback;
	public Color savedColor = new Color(Color.WHITE);
	public float savedAlpha = 1;

	public TextMenuButton(String text) {
		this(text, "yellow");
	}

	public TextMenuButton(String text, String style) {
		super(text, UiAssets.get().skin, style);
		FocusManager.instance.items.add(this);
		// ButtonCallbackRunner runs callback without a null check, so setCallback must not be
		// passed null.
		callback = new EmptyRunnable(this);
		addListener(new ButtonChangeListener(this));
	}


	public void setLeftSubText(String subText) {
		Label memoLabel = new Label(subText, UiAssets.get().skin, "subText");
		memoLabel.setPosition(4, 14);
		// Leaves room under the text for the label placed at y 14.
		padBottom(32);
		addActor(memoLabel);
	}

	@Override
	public boolean isDetached() {
		return getStage() == null;
	};

	public void setRightSubText(String subText) {
		Label memoLabel = new Label(subText, UiAssets.get().skin, "subText");
		memoLabel.setAlignment(Align.right);
		// Placed again at each layout, so it keeps to the right edge once the button is sized.
		rightSubLabel = memoLabel;
		memoLabel.setPosition(getWidth() - 4 - memoLabel.getWidth(), 14);
		padBottom(32);
		addActor(memoLabel);
	}

	public Label rightSubLabel = null;

	@Override
	public void layout() {
		super.layout();
		if (rightSubLabel != null) {
			// Keeps a 4-unit right margin: a width of 200 and a label width of 50 give x 146.
			rightSubLabel.setPosition(getWidth() - 4 - rightSubLabel.getWidth(), 14);
		}
	}

	@Override
	public boolean isFocusable() {
		boolean v = isVisible();
		// Focusable only while visible and not disabled.
		return isDisabled() ? false : v;
	}

	@Override
	public void onFocus() {
		Log2.logDebug("Got focus " + this);
		savedColor.set(getColor());
		setColor(savedColor.r * 0.5f, 1, savedColor.b * 0.5f, savedColor.a);

		final DialogWindow findParentWindow = findParentWindow(this);
		if (findParentWindow != null) {
			findParentWindow.scrollPane.scrollTo(getX(), getY(), getWidth(), getHeight());
		}
	}

	@Override
	public void onBlur() {
		getColor().set(savedColor);

	}

	@Override
	public void activate() {
		// Firing a ChangeEvent reaches ButtonChangeListener, so key activation gets the same
		// sound, animation and enabled guard as a click.
		fire(new ChangeEvent());
	}

	@Override
	public void setDisabled(boolean disabled) {
		boolean wasDisabled = isDisabled();
		super.setDisabled(disabled);
		if (disabled) {
			// Saves alpha only when the button goes from enabled to disabled, so a second disable
			// keeps the original value: starting at alpha 1, disable, disable, then enable
			// restores 1, not 0.4.
			if (!wasDisabled)
				savedAlpha = getColor().a;
			getColor().a = 0.4f;
		} else {
			getColor().a = savedAlpha;
		}
	}

	@Override
	public String toString() {
		// Newlines are removed so multi-line labels log on one line.
		return "ABButton [getText()=" + getText().toString().replace("\n", "") + "]";
	};
	
}
