/*
 * Base class for the sliding notices that PopupManager shows one at a time: a 600 by 120 table
 * with a window background, closed by a click. The manager must set manager and add the popup to a
 * stage before calling show, which reads the stage size. act counts down the display time, hide
 * runs the exit animation, and removable then tells the manager to take the popup off the stage.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.core.Log2;
import com.ice.snorms.GameApp;
import com.ice.snorms.UiAssets;
import com.lorvovia.util.Language;

public class Popup extends Table {

	public Popup() {

		setBackground(UiAssets.get().skin.getDrawable("window_notitle"));
		setSize(600, 120);

		setColor(1, 1, 1, alpha);

		setTouchable(Touchable.enabled);
		addListener(new PopupCloseListener(this));

	}

	public static String translate(String key) {
		return Language.get(key);
	}

	public boolean removable = false;
	public boolean hiding = false;
	public PopupManager manager = null;

	// Slides the popup in from the bottom and fades it in; it hides itself after 8 seconds.
	public void show() {
		Log2.logDebug("Showing popup " + this);
		// Example: a 900 by 506 stage gives x 150 and an end y of 361.
		float centerX = (manager.screen.stage.getWidth() - getWidth()) / 2f;
		// The end position leaves 25 between the popup's top and the top of the stage.
		float topY = (manager.screen.stage.getHeight() - getHeight() - 25);
		timeLeft = 8;

		setPosition(centerX, -getHeight());
		setColor(1, 1, 1, 0);
		addAction(Actions.sequence(Actions.alpha(alpha, 0.5f)));
		addAction(Actions.sequence(Actions.moveTo(centerX, topY, 1)));

	}

	public float timeLeft = 0f;

	public float alpha = 0.8f;

	@Override
	public void act(float delta) {
		super.act(delta);
		// Raised every frame so the popup stays above actors added after it.
		setZIndex(Integer.MAX_VALUE);
		if (timeLeft > 0) {
			timeLeft -= delta;
			if (timeLeft <= 0) {
				hide();
			}
		}
	}

	public void hide() {
		// Guard so that a click and the timer's expiry start the exit animation only once.
		if (!hiding) {
			Log2.logDebug("Hidding popup " + this);
			hiding = true;
			addAction(Actions.sequence(Actions.alpha(0, 1)));
			addAction(Actions.sequence(Actions.moveTo(getX(), -getHeight(), 1), Actions.run(new PopupHiddenRunnable(this))));
		}
	}
}
