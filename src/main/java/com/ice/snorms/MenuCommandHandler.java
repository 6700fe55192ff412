/*
 * Settings that turn menu commands into screen changes and load extra levels from resources.
 * isAllowed records each command in JsonCommand's static fields, blanks the current screen for
 * mainMenu and levelEnd, and posts the real screen swap to run later. loadExtraLevel prepares a
 * custom LevelInfo with its input stream and switches to the loading screen.
 */
package com.ice.snorms;

import com.badlogic.gdx.Gdx;
import com.ice.core.Log2;
import com.ice.engine.GameEngine;
import com.ice.engine.Settings;
import com.ice.game.error.GameException;
import com.ice.snorms.data.JsonCommand;
import com.ice.snorms.data.LevelSource;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.progress.LevelInfo;
import com.ice.snorms.screens.BlankScreen;
import com.ice.snorms.screens.LoadingScreen;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class MenuCommandHandler extends Settings {

    public static void loadExtraLevel(String levelId) {
        final LevelInfo level = new LevelInfo();
        level.recommendedLevel = GameEngine.instance.saveGame.getSaveGame().level;
        // Extra levels use the fixed id 9999 and codename custom rather than an entry from the
        // level list.
        level.id = 9999;
        level.codename = "custom";
        level.saveSource = new LevelSource();

        GameEngine.instance.levelSelection.setFolder("extra-alienblitz");
        GameEngine.instance.levelSelection.setLevelName(levelId);

        boolean unzip = false;
        InputStream in;
        try {
            in = GameEngine.instance.resourceFactory.open("levels", "extra-alienblitz", levelId + ".gz");
            // levelId.gz is tried first; for levelId 7, a missing 7.gz falls back to 7, whose
            // stream is then used without gzip decoding.
            if (in == null) {
                unzip = true;
                in = GameEngine.instance.resourceFactory.open("levels", "extra-alienblitz", String.valueOf(levelId));
            }
            if (unzip) {
                level.saveSource.stream = in;
            } else {
                // GZIPInputStream reads the gzip header here, so a .gz resource that is not gzip
                // fails with an IOException that becomes a GameException.
                level.saveSource.stream = new GZIPInputStream(in);
            }
        } catch (IOException e) {
            throw new GameException(e);
        }

        GameEngine.instance.saveGame.setScreen(level);
        GameEngine.instance.physicsWorld.setCurrent(new LoadingScreen());
    }

    @Override
    public boolean isTutorialEnabled() {
        return false;
    }

    @Override
    public boolean isAllowed(final String cmdName, final String[] cmdArgs) {
        Log2.logDebug("displayMenu " + cmdName);
        Log2.logDebug(GameEngine.instance.saveGame.getSaveGame().getSummary());

        JsonCommand.cmdArgs = cmdArgs;
        JsonCommand.cmdName = cmdName;
        // show main menu
        if (cmdName.equals("mainMenu")) {
            GameEngine.instance.physicsWorld.setCurrent(new BlankScreen());
            // post new screen
            Gdx.app.postRunnable(new GoToMainMenu(this));
        }

        if (cmdName.equals("levelEnd")) {
            GameEngine.instance.physicsWorld.setCurrent(new BlankScreen());
            Log2.logDebug("levelEnd " + SaveGame.getInstance().jsonInfo.levelEndMap);

            // post new screen
            Gdx.app.postRunnable(new GoToLevelEnd(this));
        }

        // Every command is accepted; commands other than mainMenu and levelEnd are only recorded
        // and logged.
        return true;
    }

    @Override
    public boolean isVsync() {
        return true;
    }

}
