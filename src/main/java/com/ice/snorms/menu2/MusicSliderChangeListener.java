/*
 * Calls the owner's refreshLabels on every change of the music slider. It is only attached when
 * the music row is built.
 */
package com.ice.snorms.menu2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class MusicSliderChangeListener extends ChangeListener {
	final OptionsScreen owner;

	MusicSliderChangeListener(OptionsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		owner.refreshLabels();            
	}
}
