/*
 * Callback that opens the app's store page through Gdx.net.openURI. It picks the Amazon link when
 * the platform reports the Amazon store and the Google Play link otherwise.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.Gdx;
import com.ice.snorms.GameApp;
import com.lorvovia.app.Store;

class StoreLinkRunnable implements Runnable {
	final PlayRunnable owner;
	StoreLinkRunnable(PlayRunnable owner) {
		this.owner = owner;
	}
	@Override
	public void run() {

		if (GameApp.platform.getStore() == Store.Amazon) {
			Gdx.net.openURI("http://www.amazon.com/gp/mas/dl/android?p=com.example.app");
		} else {
			Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.app");
		}

	}
}
