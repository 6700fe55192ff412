/*
 * Click listener for a WeaponButton that fades it to half-transparent grey over 0.2 seconds, runs
 * its callback through ClickCallbackRunner, then tints it back toward finalColor. The callback
 * therefore fires after the fade, not at the moment of the click.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class WeaponButtonClickListener extends ClickListener {
	final WeaponButton button;

	WeaponButtonClickListener(final WeaponButton button) {
		this.button = button;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		final Color finalColor = button.getColor();
		button.addAction(Actions.sequence(
				Actions.color(new Color(0.5f, 0.5f, 0.5f, 0.5f), 0.2f), 
				Actions.run(new ClickCallbackRunner(this)),
				Actions.color(finalColor)));
	}
}
