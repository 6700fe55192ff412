/*
 * Runnable that a hiding transition on the loading screen runs at its end; it swaps the app's
 * screen for a new MainScreen2.
 */
package com.ice.snorms.i.loading;

import com.ice.snorms.GameApp;
import com.ice.snorms.menu.MainScreen2;

class GoToMenuTask implements Runnable
{

	final LoadingScreen loadingScreen;

	GoToMenuTask(LoadingScreen screen)
	{
		loadingScreen = screen;
	}

	public void run()
	{
		GameApp.getInstance().setScreen(new MainScreen2());
	}
}
