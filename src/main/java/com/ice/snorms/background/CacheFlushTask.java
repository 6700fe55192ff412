package com.ice.snorms.background;

import com.ice.engine.GameEngine;
import com.ice.a.draw.Drawable2;
import com.ice.state.State;
import com.ice.snorms.screens.GameScreen;
import com.ice.snorms.input.InputListener2;

/**
 * State that waits 15 update ticks, asks the current screen for one render, then hands control to
 * the ball state once that screen has an active level.
 */
public class CacheFlushTask extends State
{
	private long ticks = 0;
	
	public CacheFlushTask(GameScreen gs)
	{
	}
	
	@Override
	public void update()
	{
		ticks++;
		//request a render once, after 15 ticks
		if(ticks == 15)
			GameEngine.requestRender();

		// Runs on every tick from 15 on until a level exists, so the hand-off waits for the level
		// even if the render came first.
		if(ticks >= 15 && GameEngine.instance.getActiveLevel() != null)
		{
			//switch to the ball state and reset the drawable and input listeners
			GameScreen.getInstance().setState(GameScreen.getInstance().ballState);
			
			// The cast to Drawable2 picks which setDrawable overload receives the null.
			GameEngine.instance.scriptHandler.setOverlay((Drawable2) null);
			((InputListener2)GameEngine.instance.screenManager.getListener()).getListeners().clear();
		}
	}
}
