/*
 * Waits until sounds are loaded, then starts one LevelLoader and polls it each update. When
 * loading finishes, it enters the map unless the tutorial is enabled and the current level is 1 or
 * 41. Entering the map locks options, picks instant mode for levels already completed on either
 * difficulty, and makes a new GameScreen current. An ad is shown at most once every three minutes,
 * and only for levels above 1.
 */
package com.ice.snorms.screens;

import com.ice.core.Log2;
import com.ice.core.MemoryUtils;
import com.ice.engine.GameEngine;
import com.ice.script.MetaScript;
import com.ice.state.State;
import com.ice.snorms.GameApp;
import com.ice.snorms.popup.LoadingBox;
import com.ice.snorms.game.GameLoader;
import com.ice.snorms.progress.LevelLoader;

public class LoadingScreen extends State {
    /**
     * Static, so the three-minute ad spacing holds across loading screens.
     */
    public static long lastAdTime = 0;

    private LevelLoader mapLoader = null;

    public LoadingScreen() {
        // fire a script handler to show loading box
        GameEngine.instance.initScriptHandler();
        // The handler must be initialized before the overlay is set on it.
        GameEngine.instance.scriptHandler.setOverlay( new LoadingBox() );
    }
    
    public static void enterMap() {
        GameEngine.instance.saveGame.setOptionsLocked( true );
        // Instant mode is on when either the normal or the hard completion flag is set for the
        // current level.
        if ( GameEngine.instance.saveGame.getSaveGame().getLevelProgress( GameEngine.instance.saveGame.getCurrentLevel().id ).completed ||
          GameEngine.instance.saveGame.getSaveGame().getLevelProgress( GameEngine.instance.saveGame.getCurrentLevel().id ).completedHard ) {
          MetaScript.setInstantMode( true );
        }
        else {
          MetaScript.setInstantMode( false );
        }
        GameEngine.instance.currentScreen.clear();
        GameEngine.instance.physicsWorld.setCurrent( new GameScreen() );
        MemoryUtils.collectGarbage();
    }

    @Override
    public void update() {
        if (GameLoader.soundsLoaded) {
            if (mapLoader == null) {
                GameEngine.instance.logMessage("Preparing map loading");
                GameEngine.instance.resetLevel();
                mapLoader = new LevelLoader();
                mapLoader.start();
                // Show commercial every 3 minutes
                if ( GameEngine.instance.saveGame.getCurrentLevel() != null && GameEngine.instance.saveGame.getCurrentLevel().id > 1 && System.currentTimeMillis() - lastAdTime > 60 * 3 * 1000 ) {
                    lastAdTime = System.currentTimeMillis();
                    Log2.logWarning( "Display ad" );
                    GameApp.instance2.onReady();
                }
            }
            if (mapLoader.isLoaded()) {
                MemoryUtils.collectGarbage();
                // With the tutorial on and level 41, the first clause passes (41 is not 1) but the
                // second fails, so the map is not entered. With the tutorial off or no current
                // level, it always is.
                if ( ( !GameEngine.settings.isTutorialEnabled() || GameEngine.instance.saveGame.getCurrentLevel() == null || GameEngine.instance.saveGame.getCurrentLevel().id != 1 )
                    && ( !GameEngine.settings.isTutorialEnabled() || GameEngine.instance.saveGame.getCurrentLevel() == null || GameEngine.instance.saveGame.getCurrentLevel().id != 41 ) ) {
                    enterMap();
                }
                // Clearing the loader means a later update with sounds loaded starts a new load.
                mapLoader = null;
            } // if mapLoader.isLoaded
        } // if GameLoader.soundsLoaded
    } // update

}
