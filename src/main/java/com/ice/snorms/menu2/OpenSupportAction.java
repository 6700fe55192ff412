/*
 * Button callback that opens a fixed support web address through Gdx.net.openURI.
 */
package com.ice.snorms.menu2;

import com.badlogic.gdx.Gdx;

class OpenSupportAction implements Runnable {
	final OptionsScreen owner;

	OpenSupportAction(OptionsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Gdx.net.openURI("http://www.gamestudio.example");
	}
}
