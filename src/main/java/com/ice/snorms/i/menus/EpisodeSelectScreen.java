/*
 * Full-screen window that lays out the episode map with buttons at fixed coordinates on a Group:
 * three episode buttons, a back button and an extra maps button. Each episode button shows that
 * episode's completion percentage from the save game. Pressing an episode replaces this window
 * with a MapSelectScreen. Episodes 2 and 3 and the extra maps button are disabled on
 * memory-constrained devices. Back reaches the transition object set at the end of the
 * constructor, whose reset closes the window.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.NoTitleWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;

public class EpisodeSelectScreen extends NoTitleWindow
{
    public EpisodeSelectScreen()
    {
        super();

        setTitle(translate("episodeSelection_title"));

        setSize(Float.MAX_VALUE, Float.MAX_VALUE);

        Group panel = new Group();

        contentTable.defaults().expand();

        Image background = new Image(skin, "map_episodes");
        // Half alpha keeps the map behind the buttons, which are drawn at 0.9 alpha.
        background.setColor(1, 1, 1, 0.5f);
        panel.addActor(background);

        // The panel is 100 px taller than the map, and the map is raised by 100, leaving a bottom
        // strip. The back and extra maps buttons sit in that strip at y 10 with height 80.
        panel.setSize(background.getWidth(), background.getHeight() + 100);
        background.setPosition(0, 100);

        SaveGame saveGame = SaveGame.getInstance();

        TextMenuButton ep1 = new TextMenuButton(translate("episode_episode") + " 1");
        ep1.setSize(200, 80);
        ep1.setPosition(150, 300);
        ep1.setColor(1, 1, 1, 0.9f);
        ep1.setRightSubText(saveGame.getEpisodePercent(1) + " %");
        ep1.setCallback(new EpisodeOneClickListener(this));
        panel.addActor(ep1);

        TextMenuButton ep2 = new TextMenuButton(translate("episode_episode") + " 2");
        ep2.setSize(200, 80);
        ep2.setPosition(400, 250);
        ep2.setColor(1, 1, 1, 0.9f);
        ep2.setRightSubText(saveGame.getEpisodePercent(2) + " %");
        ep2.setCallback(new EpisodeTwoClickListener(this));
        if (GameEngine.instance.isMemoryConstrained()) ep2.setDisabled(true);
        panel.addActor(ep2);

        TextMenuButton ep3 = new TextMenuButton(translate("episode_episode") + " 3");
        ep3.setSize(200, 80);
        ep3.setPosition(150, 150);
        ep3.setColor(1, 1, 1, 0.9f);
        ep3.setRightSubText(saveGame.getEpisodePercent(3) + " %");
        ep3.setCallback(new EpisodeThreeClickListener(this));
        if (GameEngine.instance.isMemoryConstrained()) ep3.setDisabled(true);
        panel.addActor(ep3);

        TextMenuButton backBtn = new TextMenuButton(translate("back"));
        backBtn.setSize(200, 80);
        // Starts 10 px right of the panel centre. With an 800 px panel, back goes at x 410 and
        // extra maps at 400 - 200 - 10 = 190, so the two buttons sit 20 px apart across the
        // centre.
        backBtn.setPosition(panel.getWidth() / 2 + 10, 10);
        backBtn.setCallback(new EpisodeSelectBackListener(this));
        panel.addActor(backBtn);

        TextMenuButton extraMapsButton = new TextMenuButton(translate("map_extraMaps"));
        extraMapsButton.setSize(200, 80);
        extraMapsButton.setPosition(panel.getWidth() / 2 - extraMapsButton.getWidth() - 10, 10);
        extraMapsButton.setCallback(new ExtraMapsClickListener(this));

        if (GameEngine.instance.isMemoryConstrained()) extraMapsButton.setDisabled(true);

        panel.addActor(extraMapsButton);

        contentTable.add(panel);

        // EpisodeSelectBackListener calls reset on this object, so the back button closes the
        // window through this listener.
        transition = new EpisodeSelectChangeListener(this);
    }


    /**
     * Only delegates to the parent layout.
     */
    public void layout()
    {
        super.layout();
    }

}
