/*
 * Application entry that installs a default platform and creates the UI assets. On create it shows
 * the loading screen after dropping every registered Bitmap's texture. Lifecycle calls are passed
 * on to the engine when it exists: pause and resume toggle hardware pause and sound, and exit and
 * dispose shut the engine down. The constructor publishes itself in the static instance2, which
 * other classes read directly or through getInstance.
 */
package com.ice.snorms;

import com.ice.controller.GdxListener;
import com.ice.core.Log2;
import com.ice.a.draw.Bitmap;
import com.ice.engine.GameEngine;
import com.ice.snorms.screens.GameScreen;
import com.ice.snorms.background.GameController;
import com.lorvovia.app.MicroGame;

public class GameApp extends MicroGame {

    public static GameApp instance2 = null;
    protected boolean paused2 = false;

    public GameApp() {
        Log2.logDebug("Init Alien blitz");
        GameEngine.engine = null;
        // A platform set before construction is kept; otherwise AdsManager supplies fixed answers.
        if (platform == null) {
            platform = new AdsManager();
        }
        instance2 = this;
        Log2.logDebug("Init Alien blitz done");
    }

    public static GameApp getInstance() {
        return instance2;
    }

    @Override
    public void initGame() {
        this.assets = new UiAssets();
    }

    public void onReady() {

    }

    @Override
    public void create() {
        super.create();
        GdxListener.register();
        this.navigator.timeout = 600;
        com.ice.core.Log2.trace("Create Alien blitz");
        try {
            // Each walk over Bitmap.instances locks that collection, so other threads locking it
            // cannot change it mid-loop.
            synchronized (Bitmap.instances) {
                for (final Bitmap bitmap : Bitmap.instances) {
                    bitmap.disposeTexture();
                }
            }
            Log2.logInfo("GdxApplication created");
            super.setScreen(new com.ice.snorms.i.loading.LoadingScreen());
            platform.onStart();
            this.initialized = true;
        } catch (final Throwable ex) {
            Log2.logException(ex);
            // Without an engine or physics world there is nowhere to report, so the error is
            // rethrown and aborts create.
            if (GameEngine.instance == null || GameEngine.instance.physicsWorld == null) {
                throw new RuntimeException(ex);
            }
            GameEngine.instance.handleError(ex);
        }
    }

    @Override
    public void exit() {
        if (GameEngine.instance != null) {
            GameEngine.instance.exit();
        }
        super.exit();
    }


    @Override
    public void dispose() {
        Log2.logDebug("Disposing");
        // Dispose Bitmaps
        synchronized (Bitmap.instances) {
            for (final Bitmap bitmap : Bitmap.instances) {
                bitmap.disposeTexture();
            }
        }
        GameEngine.instance.exit();
    }

    public void refreshPausedLevel() {
        // Opens the controller menu only when the current screen is a GameScreen whose state is a
        // GameController.
        if (GameEngine.instance.physicsWorld.getCurrent() instanceof GameScreen) {
            if (((GameScreen) GameEngine.instance.physicsWorld.getCurrent()).getState() instanceof GameController) {
                ((GameScreen) GameEngine.instance.physicsWorld
                        .getCurrent()).ballState.openControllerMenu();
            }
        }
    }

    public void disposeRegisteredResources() {
        // Dispose Bitmaps
        synchronized (Bitmap.instances) {
            for (final Bitmap bitmap : Bitmap.instances) {
                bitmap.disposeTexture();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();


        if (GameEngine.instance != null) {
            // Engine calls are guarded because pause can arrive before the engine exists.
            GameEngine.instance.setHardwarePaused(true);
            GameEngine.instance.getSoundPlayer().onPause();
        }
        paused2 = true;
    }

    @Override
    public void resize(final int width, final int height) {
    }

    @Override
    public void resume() {
        super.resume();
        if (GameEngine.instance != null) {
            GameEngine.instance.setHardwarePaused(false);
        }
        paused2 = false;
        // Disposes each registered Bitmap's texture, as create does.
        disposeRegisteredResources();
        if (GameEngine.instance != null) {
            GameEngine.instance.getSoundPlayer().onResume();
        }
        synchronized (Bitmap.instances) {
            for (final Bitmap bitmap : Bitmap.instances) {
                bitmap.disposeTexture();
            }
        }
    }
}
