/*
 * Answers a text menu button change with a click sound and an animation: a 0.2s fade toward
 * half-transparent grey, the callback, a 0.15s fade back, then re-enabling.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.ice.snorms.UiAssets;

/**
 * A change listener for text menu buttons.
 */
class ButtonChangeListener extends ChangeListener {
	ButtonChangeListener(TextMenuButton button) {
		this.button = button;
	}

	final TextMenuButton button;

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (button.enabled) {
			button.enabled = false;
			UiAssets.get().clickSound.play(1);
			Color saved = button.getColor();
			// getColor returns the live color object, so the copy here is taken now, before the
			// grey fade changes it, and the fade back ends at the pre-click tint; enabled stays
			// false until the last step, so extra clicks are dropped.
			button.addAction(Actions.sequence(
					Actions.color(new Color(0.5f, 0.5f, 0.5f, 0.5f), 0.2f),
					Actions.run(new ButtonCallbackRunner(this)),
					Actions.color(new Color(saved), 0.15f),
					Actions.run(new ButtonReenabler(this))));
		}
	}
}
