/*
 * Gives every screen a Stage on the viewport its subclass supplies, and makes that stage the input
 * processor, so the most recently built screen takes input. render calls clearScreen, updateState,
 * the fade step, then the stage's act and draw, in that order. A fade changes only the root
 * actor's alpha. When it ends, it clears its own state before it runs the callback once.
 */
package com.lorvovia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Base of every screen: a stage on the viewport from createViewport, which takes the input from
 * construction on. Each frame clears the screen, updates the state, steps any transition and
 * draws the stage. onEnter is the back key's hook.
 */
public abstract class BaseScreen implements Screen
{
    /**
     * Length of a showing or hiding fade, in seconds.
     */
    public static final float TRANSITION_DURATION = 0.25f;

    public Stage stage;

    /**
     * Seconds left in the current transition; at zero or below it ends on the next frame.
     */
    public float transitionTime = 0;
    public TransitionState transitionState = null;
    private Runnable transitionCallback = null;

    public BaseScreen()
    {
        // createViewport runs inside this constructor, before the subclass's field initializers,
        // so it must not rely on them.
        stage = new Stage(createViewport());
        Gdx.input.setInputProcessor(stage);
    }

    public abstract Viewport createViewport();

    public void clearScreen()
    {
    }

    public void updateState(float delta)
    {
    }

    /**
     * Starts a fade of the whole stage; the callback runs once the fade has ended.
     */
    public void startTransition(TransitionState state, Runnable callback)
    {
        transitionState = state;
        transitionCallback = callback;
        // Starting a fade replaces any fade still running, and the old callback is dropped without
        // running.
        transitionTime = TRANSITION_DURATION;
    }

    private void updateTransition(float delta)
    {
        if (transitionState == null)
        {
            return;
        }
        transitionTime -= delta;
        // Fraction of the fade still to go: 1 at the start, 0.4 once 0.15 s of the 0.25 s have
        // passed, and never below 0.
        float left = transitionTime > 0 ? transitionTime / TRANSITION_DURATION : 0;
        // With 0.4 left, a Showing fade gives alpha 0.6 and a Hiding fade gives 0.4.
        stage.getRoot().getColor().a = transitionState == TransitionState.Showing ? 1 - left : left;
        if (transitionTime <= 0)
        {
            // State is cleared before the callback runs, so a callback that starts another fade
            // keeps it.
            Runnable callback = transitionCallback;
            transitionState = null;
            transitionCallback = null;
            if (callback != null)
            {
                callback.run();
            }
        }
    }

    @Override
    public void render(float delta)
    {
        clearScreen();
        updateState(delta);
        updateTransition(delta);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height)
    {
        updateViewport();
    }

    /**
     * Fits the viewport to the window; the stage's world size follows.
     */
    public void updateViewport()
    {
        // Reads the window size instead of resize's arguments; true centres the camera.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    /**
     * Back key; does nothing unless a screen overrides it.
     */
    public void onEnter()
    {
    }

    @Override
    public void show()
    {
    }

    @Override
    public void hide()
    {
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }

    @Override
    public void dispose()
    {
        stage.dispose();
    }
}
