/*
 * Click listener on the loading screen's stage that sets its tapped flag, which lets the screen
 * leave before the two-second minimum once loading has finished.
 */
package com.ice.snorms.i.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LoadingClickListener extends ClickListener
{
	final LoadingScreen loadingScreen;

	LoadingClickListener(LoadingScreen screen)
	{
		loadingScreen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		super.clicked(event, x, y);
		loadingScreen.tapped = true;
	}
}
