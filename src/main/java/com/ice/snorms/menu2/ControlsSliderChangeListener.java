/*
 * Calls the owner's refreshLabels on every change of the controls slider. This includes changes
 * made through setValue by ResetDefaultsAction, so the number shown keeps up with the slider.
 */
package com.ice.snorms.menu2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ControlsSliderChangeListener extends ChangeListener {
	final OptionsScreen owner;

	ControlsSliderChangeListener(OptionsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		owner.refreshLabels();            
	}
}
