/*
 * Stops a touch on the music slider from going on to parent actors. Because touchDown returns
 * false, this listener takes no part in the drag or release that follows.
 */
package com.ice.snorms.menu2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class MusicSliderTouchListener extends InputListener {
	final OptionsScreen owner;

	MusicSliderTouchListener(OptionsScreen owner) {
		this.owner = owner;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		event.stop(); // keep the touch from reaching parent actors
		return false;
	}
}
