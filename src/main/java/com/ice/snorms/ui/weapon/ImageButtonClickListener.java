/*
 * On each click, fades the image button toward half-transparent grey over 0.2s, runs its callback,
 * then ends with a color action toward saved. No flag blocks clicks made while this sequence runs.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click listener for image buttons.
 */
class ImageButtonClickListener extends ClickListener {
	ImageButtonClickListener(ImageButton button) {
		this.button = button;
	}

	final ImageButton button;

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Color saved = button.getColor();
		button.addAction(Actions.sequence(
				Actions.color(new Color(0.5f, 0.5f, 0.5f, 0.5f), 0.2f),
				Actions.run(new ImageButtonCallbackRunner(this)),
				Actions.color(saved)));
	}
}
