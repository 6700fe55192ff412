/*
 * Screen that loads the save and keeps a status bar pinned to the top edge of the stage. On its
 * first resize it opens the map menu or the in-game menu, depending on the flag given at
 * construction. Its enter handler moves the game screen into its ball state and switches the app
 * to a new menu-package GameScreen.
 */
package com.ice.snorms.menu;

import com.ice.snorms.GameApp;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.screens.GameScreen;
import com.ice.snorms.ingame.menu.IngameMenu;
import com.ice.snorms.ingame.menu.MapMenu;

public class IntroScreen extends DualControlScreen {
    public StatusBar header = new StatusBar();
    public boolean introShown = false;
    private final boolean map;

    /** The in-game menu, opened on its map when map is true. */
    public IntroScreen(boolean map) {
        this.map = map;
        this.stage.addActor(header);
        SaveGame.getInstance().load();
        this.backgroundActor.setVisible(true);
    }

    @Override
    public void onEnter() {
        GameScreen.getInstance().setState(GameScreen.getInstance().ballState);
        // Fully qualified because the imported GameScreen is a different class, the singleton from
        // the screens package.
        GameApp.instance2.setScreen(new com.ice.snorms.menu.GameScreen());
    }

    @Override
    public void resize(int w, int h) {
        super.resize(w, h);
        this.header.setBounds(0, this.stage.getHeight() - this.header.getHeight(), this.stage.getWidth(), this.header.getHeight());
        // resize may run many times. The flag makes the menu open only on the first call.
        if (!this.introShown) {
            this.introShown = true;
            this.primaryControls.showWindow(map ? new MapMenu() : new IngameMenu());
        }
    }
}
