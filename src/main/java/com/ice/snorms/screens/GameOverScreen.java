/*
 * Drives the game-over screen by counting ticks. Tick 1 ends the level and shows a FailureBox
 * overlay. At tick 30 the menu is cleared and marked ready. From tick 31, a selection, a touch or
 * any key down asks the settings for "mainMenu".
 */
package com.ice.snorms.screens;

import com.badlogic.gdx.Gdx;
import com.ice.core.Log2;
import com.ice.engine.GameEngine;
import com.ice.state.State;
import com.ice.snorms.hud.HudRenderer;
import com.ice.snorms.popup.FailureBox;

public class GameOverScreen extends State
{
	private long ticks = 0;

	private boolean menuReady = false;
	private int toDelay = 40;

	public GameOverScreen()
	{
		Log2.logInfo( (Object) "Game over" );
	}

	@Override
	public void update()
	{
		ticks++;

		if ( ticks == 1 )
		{
			GameEngine.instance.endLevel();
			FailureBox failureBox = new FailureBox();
			( (HudRenderer) GameEngine.instance.drawContext.getState() ).setOverlay( failureBox );
			toDelay = 30;
		}
		// With toDelay set to 30, this first holds at tick 30.
		if ( ticks > toDelay - 1 && !menuReady )
		{
			menuReady  = true;
			GameEngine.instance.currentScreen.clear();
		}
		if ( ticks > toDelay && menuReady && 
				( GameEngine.instance.currentScreen.getSelected() != null || Gdx.input.isTouched() || GameEngine.instance.getRenderer().isAnyKeyDown() ) )
		{
			GameEngine.settings.isAllowed( "mainMenu", new String[] {} );
		}
	} // update
}
