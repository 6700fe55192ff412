/*
 * Click listener that starts the popup's exit animation on any click; Popup.hide ignores repeated
 * calls.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PopupCloseListener extends ClickListener {
	final Popup popup;
	PopupCloseListener(Popup popup) {
		this.popup = popup;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		popup.hide();
	}
}
