/*
 * Full-screen window for one episode's map. The background is scaled by two, and each discovered
 * level gets a play button placed at that level's map coordinates. Levels come from LevelInfo,
 * sorted by order, filtered by episode and by the discovered flag for the current difficulty. The
 * last uncompleted level's button, or else the last button added, is kept as selectedButton, and
 * layout scrolls to it. The constructor sends a fresh player straight into the first level, and
 * layout may open a rating prompt after long play.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ice.engine.GameEngine;
import com.ice.snorms.GameApp;
import com.ice.snorms.data.Achievement;
import com.ice.snorms.data.AchievementId;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.menu.ConfirmDialog;
import com.ice.snorms.menu.TransitionScreen;
import com.ice.snorms.progress.LevelInfo;
import com.ice.snorms.ui.weapon.NoTitleWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.lorvovia.app.MicroGame;
import com.lorvovia.app.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapSelectScreen extends NoTitleWindow
{

    public int episode = 1;

    /**
     * Stays null when the episode has no discovered level, in which case layout skips scrolling.
     */
    TextMenuButton selectedButton = null;

    public MapSelectScreen(int episodeNumber)
    {
        super();

        // Memory-constrained devices always get episode 1, whatever number was passed.
        if (GameEngine.instance.isMemoryConstrained()) episodeNumber = 1;
        episode = episodeNumber;

        setTitle(translate("mapSelection_title"));

        setSize(Float.MAX_VALUE, Float.MAX_VALUE);

        contentTable.defaults().expand();

        Group panel = new Group();

        String mapImage = "map_episode" + episode;

        // the full episode 3 map also unlocks the StarWars achievement
        if (episode == 3 && SaveGame.getInstance().jsonInfo.isFullEpisode3Visible)
        {
            mapImage = "map_episode3b";
            Achievement.list[AchievementId.StarWars.index].setUnlocked(true);
        }

        // Episode 3 without the full map uses the a variant; every other episode uses map_episode
        // plus its number.
        if (episode == 3 && !SaveGame.getInstance().jsonInfo.isFullEpisode3Visible)
        {
            mapImage = "map_episode3a";
        }

        Image background = new Image(skin, mapImage);
        background.setColor(1, 1, 1, 0.5f);
        background.setOrigin(0, 0);
        // The origin is at the bottom-left, so scaling grows the image up and to the right from
        // its position, matching the level coordinates scaled below.
        background.setScale(2);
        panel.addActor(background);

        float scale = 2;
        // getWidth and getHeight stay unscaled, so both are multiplied by the scale. For example,
        // a 400 by 300 image gives an 800 by 700 panel, with 100 of the height taken by the button
        // strip.
        panel.setSize(background.getWidth() * scale, background.getHeight() * scale + 100);
        background.setPosition(0, 100);

        SaveGame game = SaveGame.getInstance();

        // sort all levels by their order
        HashMap mapList = (HashMap)LevelInfo.getAll().clone();
        List entryList = new ArrayList(mapList.entrySet());
        Collections.sort(entryList, new MapOrderComparator(this));

        TextMenuButton mapButton = null;

        // add a button for each discovered level of this episode
        for (Object mapIt : entryList)
        {
            Map.Entry entry = (Map.Entry) mapIt;

            LevelInfo level = (LevelInfo) entry.getValue();

            // Nightmare difficulty reads the separate Hard discovered and completed flags; every
            // other setting reads the normal ones.
            boolean isHard = game.difficultySetting == SaveGame.DifficultySetting.Nightmare;

            if (level.episode == episode)
            {
                // A level with no progress record gets no button.
                SaveGame.MapSave mapSave = game.getLevelProgress(level.id);

                if (mapSave != null)
                {
                    // no point creating a button for it if it is not showing as Discovered!
                    if ((isHard == false && mapSave.discovered == true) || isHard && mapSave.discoveredHard == true)
                    {
                        String text = translate("map_play");

                        mapButton = new TextMenuButton("");
                        // mapY counts down from the top of the panel. For example, on a 700 high
                        // panel with mapY 100, the button's bottom edge is at 700 - 200 - 90 =
                        // 410, and the button is 160 by 70.
                        mapButton.setBounds(level.mapX * scale, panel.getHeight() - level.mapY * scale - 90, 160, 70);

                        // Since && binds tighter than ||, this reads as normal-and-not-completed
                        // or hard-and-not-completedHard. Each such level overwrites
                        // selectedButton, so the last uncompleted one in sort order wins.
                        if (isHard == false && mapSave.completed == false || isHard && mapSave.completedHard == false)
                        {
                            // an uncompleted level gets the focus
                            selectedButton = mapButton;
                        } else
                        {
                            byte complete = mapSave.completion;
                            text = translate("map_replayFull");
                            // A completed level shows its completion percentage on the right and
                            // its codename on the left, with the replay caption.
                            mapButton.setRightSubText(mapSave.completion + "%");
                            mapButton.setLeftSubText(level.codename);
                        }

                        mapButton.setText(text);

                        mapButton.setColor(1, 1, 1, 0.9f);

                        mapButton.setCallback(new LevelLoadRunnable(this, level));
                        panel.addActor(mapButton);
                    }
                }
            }
        }

        // fall back to the last level's button
        if (selectedButton == null) selectedButton = mapButton;

        TextMenuButton backBtn = new TextMenuButton(translate("map_changeEpisode"));
        backBtn.setSize(200, 80);
        backBtn.setPosition(panel.getWidth() / 2 + 10, 10);
        backBtn.setCallback(new OpenSubScreenRunnable(this));
        panel.addActor(backBtn);

        TextMenuButton helpBtn = new TextMenuButton(translate("map_extraMaps"));
        helpBtn.setSize(200, 80);
        helpBtn.setPosition(panel.getWidth() / 2 - helpBtn.getWidth() - 10, 10);
        helpBtn.setCallback(new OpenHelpRunnable(this));
        if (GameEngine.instance.isMemoryConstrained()) helpBtn.setDisabled(true);
        panel.addActor(helpBtn);


        contentTable.add(panel);

        transition = new MenuCloseListener(this);


        // a player who has not played yet goes straight into the first level
        if (SaveGame.getInstance().timePlayed == 0) {
            LevelInfo firstLevel = LevelInfo.findByCodename("e01m01");
            TransitionScreen transitionScreen = new TransitionScreen(new SessionStartAltRunnable(this,
                    firstLevel), firstLevel.codename, true);

            GameApp.instance2.setScreen(transitionScreen);
            // Called after the transition screen has become the app's current screen.
            transitionScreen.showNextTransition();
        }
    }


    public void layout()
    {
        super.layout();

        // center on the selected button
        if (selectedButton != null)
            scrollPane.scrollTo(selectedButton.getX() + getWidth() / 2, selectedButton.getY(), selectedButton.getWidth(), selectedButton.getHeight(), true, true);

        // determine if we should ask them to rate the game yet...
        if (MicroGame.platform.supportsRating() && GameApp.platform.getStore() != Store.Amazon)
        {
            boolean simpleCheck = false;
            boolean desktopCheck = false;

            if (GameEngine.instance.isMemoryConstrained() && !SaveGame.getInstance().rateAsked)
                if (SaveGame.getInstance().timePlayed > 60 * 60 * 3) simpleCheck = true;

            if (!GameEngine.instance.isMemoryConstrained() && !SaveGame.getInstance().rateAskedFull)
                if (SaveGame.getInstance().timePlayed > 60 * 60 * 9) desktopCheck = true;

            if (simpleCheck || desktopCheck)
            {
                ConfirmDialog dialog = new ConfirmDialog();

                dialog.setTitle(translate("rate_title"));
                dialog.message = translate("rate_android_text");

                dialog.cancelAction = new RateRequestRunnable(this);
                dialog.okAction = new RateStoreRunnable(this);

                // The dialog opens through the anchor screen's secondary controls rather than
                // replacing this window.
                anchor.screen.secondaryControls.showWindow(dialog);
            }
        }
    }
}
