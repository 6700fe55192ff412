/*
 * Opens a fixed Twitter profile through Gdx.net.openURI.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.Gdx;

class OpenTwitterAction implements Runnable {

	@Override
	public void run() {
		Gdx.net.openURI("https://twitter.com/kestrel");	
	}

}
