/*
 * Opens the URL given at construction through Gdx.net.openURI each time the actor it is attached
 * to is clicked.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class UrlClickListener extends ClickListener {

	private final String url;

	UrlClickListener(String url) {
		this.url = url;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Gdx.net.openURI(url);
	}

}
