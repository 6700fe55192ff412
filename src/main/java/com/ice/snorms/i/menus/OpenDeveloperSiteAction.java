/*
 * Opens the developer's web site through Gdx.net.openURI.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.Gdx;

class OpenDeveloperSiteAction implements Runnable {

	@Override
	public void run() {
		Gdx.net.openURI("http://www.devstudio.example");
	}

}
