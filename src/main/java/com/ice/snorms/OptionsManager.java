/*
 * Loads player options from the local options.xml file into a GameOptions instance and pushes them
 * into static engine, screen, HUD, player and key-map settings. The constructor loads and then
 * applies, and saveOptions writes the XML and then applies again, so a change to the options
 * object takes effect only after saveOptions or applyOptions runs. The class also holds three
 * episode level maps picked by slot number, plus the current level and save game that callers set
 * from outside.
 */
package com.ice.snorms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.ice.core.Log2;
import com.ice.world.xml.XmlDocument;
import com.ice.engine.GameEngine;
import com.ice.input.KeyMap;
import com.ice.lighting.WorldMap;
import com.ice.snorms.data.GameOptions;
import com.ice.snorms.data.KeyBinding;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.data.SaveManager;
import com.ice.snorms.hud.HudRenderer;
import com.ice.snorms.level.Player;
import com.ice.snorms.menu.GameScreen;
import com.ice.snorms.progress.EpisodeLevelMap;
import com.ice.snorms.progress.LevelInfo;
import com.ice.snorms.background.GameController;

import java.util.Iterator;
import java.util.Map;

public class OptionsManager {

    private final SaveManager gameStats = new SaveManager();
    private GameOptions options = new GameOptions();
    private LevelInfo screen;
    private SaveGame saveGame;
    /**
     * Each slot map is built once with its number, and getSlot hands out these same instances.
     */
    private final EpisodeLevelMap slot1 = new EpisodeLevelMap(1);
    private final EpisodeLevelMap slot2 = new EpisodeLevelMap(2);
    private final EpisodeLevelMap slot3 = new EpisodeLevelMap(3);
    private boolean optionsLocked = false;

    public OptionsManager() {
        options = loadOptions();
        applyOptions();
    }

    /**
     * Starts from default GameOptions and overlays the file only when it exists. The renderer
     * choice is copied into GameEngine.renderMode either way, so defaults still set the render
     * mode.
     */
    public static GameOptions loadOptions() {
        GameOptions options = new GameOptions();
        XmlDocument doc = new XmlDocument();
        FileHandle file = Gdx.files.local("options.xml");
        if (file.exists()) {
            doc.load(file.readString());
            options.loadFrom(doc.getRootNode());
        }
        GameEngine.renderMode = options.renderer;
        return options;
    }

    /**
     * Only 2 and 3 select their own maps; any other value, including 0 or a negative, returns slot
     * 1.
     */
    public EpisodeLevelMap getSlot(int slot) {
        if (slot == 2) {
            return slot2;
        } else if (slot == 3) {
            return slot3;
        }
        return slot1;
    }

    public void setSaveGame(SaveGame saveGame) {
        this.saveGame = saveGame;
    }

    public void setScreen(LevelInfo screen) {
        this.screen = screen;
    }

    public void setOptionsLocked(boolean optionsLocked) {
        this.optionsLocked = optionsLocked;
    }

    public LevelInfo getCurrentLevel() {
        return screen;
    }

    public void saveOptions() {
        Log2.logDebug("Saving options");
        FileHandle file = Gdx.files.local("options.xml");
        // The false argument overwrites the whole file instead of appending to it.
        file.writeString(options.toXml(), false);
        applyOptions();
    }

    /**
     * Several fields (limitedMode, autoJumpCycle, smoothLighting, diagonalMode, brightness) are
     * forced to fixed values on every call, so what the file held for them is replaced.
     */
    public void applyOptions() {
        Log2.logDebug("Apply options");
        options.language = GameEngine.settings.getLanguage();

        options.limitedMode = false;
        options.autoJumpCycle = 1;
        options.smoothLighting = true;

        // On Android and iOS small textures are forced on whatever the saved choice was.
        if (GameApp.platform.isAndroid() || GameApp.platform.isIos()) {
            options.useSmallTextures = true;
        }

        GameEngine.updateEnabled = options.useSmallTextures;

        // A value of 99 or more turns the debug level off with -1; lower values are passed through
        // unchanged.
        if (options.virtualWidth >= 99) {
            GameScreen.debugLevel = -1;
        } else {
            GameScreen.debugLevel = options.virtualWidth;
        }

        options.diagonalMode = false;
        options.brightness = 0;

        GameScreen.enabled = options.androidFullBrightness;
        if (GameScreen.getInstance() != null) {
            GameScreen.getInstance().reset();
        }
        GameEngine.debugEnabled = options.debug;

        float music = 0;
        Log2.logDebug("music=" + (Math.log(100 - options.musicVolume)));
        Log2.logDebug("musicVolume=" + options.musicVolume);
        // Clamping to 0..100 keeps the logarithm below defined: 100 - volume stays between 0 and
        // 100.
        if (options.musicVolume < 0) {
            options.musicVolume = 0;
        }
        if (options.musicVolume > 100) {
            options.musicVolume = 100;
        }
        // Worked example: volume 50 gives ln 50 / ln 100 ≈ 0.85, so the player volume becomes
        // about 0.15; volume 0 gives 1 and silence; volume 100 gives ln 0, negative infinity,
        // which the clamp turns into 0 and full volume.
        music = (float) (Math.log(100 - options.musicVolume) / Math.log(100));

        if (music > 1) {
            music = 1;
        }
        if (music < 0) {
            music = 0;
        }
        if (music != Float.NaN) {

        } else {
            music = 0;
        }
        Log2.logDebug("music=" + music);

        GameEngine.instance.getSoundPlayer().setVolume(1 - music);
        GameEngine.instance.getSoundPlayer().volumeFalloff = 0.15f;

        boolean wasControllerEnabled = options.controllerEnabled;
        // The engine is reinitialised before the HUD scale is set, so updateScale reads the state
        // after init.
        GameEngine.instance.getEngine().init();

        HudRenderer.uiScale = options.androidControllerZoom;
        HudRenderer.updateScale();
        // The controller layout is rebuilt only while a world map exists.
        if (WorldMap.instance != null) {
            GameController.initLayout();
        }

        GameOptions.applyLocale(options.language);
        // Values of 30 and above become Integer.MAX_VALUE, so the charge limit no longer caps
        // anything.
        if (options.autoJumpCycle >= 30) {
            options.autoJumpCycle = Integer.MAX_VALUE;
        }
        Player.chargeLimit = options.autoJumpCycle;
        GameScreen.lowPerformance = true;
        KeyMap keyMap = GameEngine.instance.currentScreen.getKeyMap();
        // With default keys the map is rebuilt from its own defaults; otherwise each saved binding
        // replaces every existing key that triggers the same function.
        if (options.defaultKeys) {
            keyMap.rebuild();
        } else {

            int count = options.keys.size();
            keyMap.clearCache();
            for (int i = 0; i < count; i++) {
                KeyBinding binding = options.keys.get(i);
                // cleanup code map
                Iterator<Map.Entry<Integer, String>> itCode = keyMap.codeMap().entrySet().iterator();
                while (itCode.hasNext()) {
                    Map.Entry<Integer, String> item = itCode.next();
                    if (item.getValue().equals(binding.function)) {
                        itCode.remove();
                    }
                }
                // cleanup char map
                Iterator<Map.Entry<Character, String>> itChar = keyMap.charMap().entrySet().iterator();
                while (itChar.hasNext()) {
                    Map.Entry<Character, String> item = itChar.next();
                    if (item.getValue().equals(binding.function)) {
                        itChar.remove();
                    }
                }
                // configure
                if (binding.keyCode > 0) {
                    keyMap.codeMap().put(binding.keyCode, binding.function);
                } else if (binding.keyChar > 0) {
                    keyMap.charMap().put((char) binding.keyChar, binding.function);
                }
            }
        }

        if (SaveGame.getInstance() != null) {
            SaveGame.getInstance().refresh();
        }
    }

    public SaveManager getGameStats() {
        return gameStats;
    }

    public GameOptions getOptions() {
        return options;
    }

    public SaveGame getSaveGame() {
        return saveGame;
    }

    /**
     * Needs a non-null save game from setSaveGame; otherwise this throws NullPointerException.
     */
    public SaveGame.DifficultySetting getDifficultySetting() {
        return getSaveGame().difficultySetting;
    }

}
