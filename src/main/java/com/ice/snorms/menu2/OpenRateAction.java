/*
 * Opens a store page for rating. On Android it picks one of two listing addresses depending on
 * whether the engine reports constrained memory. On iOS it opens a review page. On other platforms
 * it opens nothing.
 */
package com.ice.snorms.menu2;

import com.badlogic.gdx.Gdx;
import com.ice.engine.GameEngine;
import com.lorvovia.app.MicroGame;

class OpenRateAction implements Runnable {
	final OptionsScreen owner;

	OpenRateAction(OptionsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(MicroGame.platform.isAndroid() == true) {
			if(GameEngine.instance.isMemoryConstrained() == true) {
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
			} else {
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_FULL_APP_ID");
			}
		}
		if(MicroGame.platform.isIos() == true) {
			Gdx.net.openURI("https://userpub.itunes.apple.com/WebObjects/MZUserPublishing.woa/wa/addUserReview?id=YOUR_IOS_APP_ID&type=Purple+Software");
		}
	}
}
