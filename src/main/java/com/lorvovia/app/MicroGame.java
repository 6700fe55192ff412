/*
 * Base libGDX game that screens and helpers reach through the static instance, which is set in its
 * constructor. create disposes cached bitmaps, lets the subclass set itself up through initGame
 * and then loads the atlas, so the subclass must provide assets by that point. Pause and resume
 * also drop all bitmaps, and exit tears down the platform before ending the process.
 */
package com.lorvovia.app;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.ice.a.draw.Bitmap;
import com.lorvovia.screen.BaseScreen;
import com.lorvovia.screen.TransitionState;
import com.lorvovia.screen.WarningPopup;
import com.ice.core.Log2;

public abstract class MicroGame extends Game
{
    public static Platform platform;
    public static long startTime = System.currentTimeMillis();
    public static MicroGame instance = null;

    public Assets assets;
    public WarningPopup navigator = new WarningPopup();
    public boolean paused = false;
    public boolean initialized = false;
    public GameSettings settings = null;


    public Pools pools = new Pools();

    public void initGame() {
    }

    /**
     * Starts at 1000 * 60 * 12 = 720000 ms, twelve minutes, before construction.
     */
    public long lastAdTime = System.currentTimeMillis() - 1000 * 60 * 12;

    public MicroGame()
    {
        startTime = System.currentTimeMillis();
        instance = this;
    }

    @Override
    public void create()
    {
        Log2.trace("Create");

        Bitmap.disposeAll();
        initGame();
        assets.loadAtlas();
    }

    public void exit()
    {
        Bitmap.disposeAll();
        MicroGame.platform.onDestroy();
        dispose();
        System.exit(0);
    }

    @Override
    public void dispose()
    {
        Log2.trace("Dispose");
        super.dispose();
        getScreen().dispose();

        // The platform's task runs after the current screen has been disposed.
        MicroGame.platform.getTask().execute();
    }

	@Override
	public void pause() {
		Log2.trace("Pause");
		super.pause();
        Bitmap.disposeAll();
		paused = true;

	}

	@Override
	public void resume() {
		Log2.trace("Resume");
		super.resume();
        Bitmap.disposeAll();
		paused = false;
	}



    @Override
    public void setScreen(final Screen screen)
    {
        // if we don't call super, setScreen doesn't work!!!
        super.setScreen(screen);

        // A BaseScreen starts its Showing transition every time it is set.
        if (screen instanceof BaseScreen)
        {
            ((BaseScreen) screen).startTransition(TransitionState.Showing, null);
        }
    }

}
