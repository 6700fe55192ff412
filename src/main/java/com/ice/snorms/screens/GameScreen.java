/*
 * Top-level play state that forwards update and enter to one sub-state at a time, starting with
 * the pause countdown. The constructor records the start time and registers this screen as the
 * engine's level loader, which getInstance later returns. It also creates an active player in play
 * mode, unpauses the app and resets the touch controller when that is the engine.
 */
package com.ice.snorms.screens;

import com.ice.engine.app.AppState;
import com.ice.engine.GameEngine;
import com.ice.engine.input.TouchController;
import com.ice.state.State;
import com.ice.snorms.hud.HudRenderer;
import com.ice.snorms.level.Player;
import com.ice.snorms.background.CacheFlushTask;
import com.ice.snorms.background.CheatCodeListener;
import com.ice.snorms.background.CountdownTimer;
import com.ice.snorms.background.GameController;

public class GameScreen extends State {
	
	public static long startTime = 0;
	
	/**
	 * All four sub-states receive this screen so they can switch it with setState.
	 */
	public GameController ballState = new GameController(this);
	public CheatCodeListener playState = new CheatCodeListener( this );
	public CountdownTimer pauseState = new CountdownTimer( this );
	public CacheFlushTask loadState = new CacheFlushTask( this );
	
	private long ticks = 0;
	
	private State currentState;
	
	public GameScreen() {
		startTime = System.currentTimeMillis();
		GameEngine.instance.setLevelLoader( this );
		pauseState.reset( 30 );
		currentState = pauseState;
		Player player = new Player();
		player.setMode( Player.MODE_PLAY );
		player.setFlag( Player.FLAG_ACTIVE, true );
		AppState.paused = false;
		if ( GameEngine.instance.getEngine() instanceof TouchController ) {
			( (TouchController) GameEngine.instance.getEngine() ).reset();
		}
	}

	public static GameScreen getInstance() {
		HudRenderer.updateScale();
		// This returns whichever GameScreen registered itself last in its constructor.
		return GameEngine.instance.levelLoader;
	} // getInstance
	
	@Override
	public void update() {
		ticks++;
		if ( currentState != null ) {
			currentState.update();
		}
	}

	/**
	 * Only the reference changes; the new state's enter is not called here.
	 */
	public void setState( State windowID ) {
		currentState = windowID;
	}

	@Override
	public void enter() {
		if ( currentState != null ) {
			currentState.enter();
		}
	}
	
	public State getState() {
		return currentState;
	}
	
	public long getTicks() {
		return ticks;
	}
	
}
