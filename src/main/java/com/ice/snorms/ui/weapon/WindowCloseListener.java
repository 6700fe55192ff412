/*
 * Change listener for a DialogWindow's close button that resets the window's transition flag,
 * which the window's constructor sets to true.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class WindowCloseListener extends ChangeListener {
	final DialogWindow window;

	WindowCloseListener(final DialogWindow window) {
		this.window = window;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		window.transition.reset();
	}
}
