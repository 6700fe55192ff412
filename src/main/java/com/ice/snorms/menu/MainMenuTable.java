/*
 * Fixed 240x300 column of right-padded menu buttons for MainScreen2: play, options and a third
 * entry whose callback is a ResumeRunnable. When the engine's isConnected returns true, a fourth
 * help button is added. Each callback holds this table, and through the screen field it reaches
 * the screen's control layers.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.engine.GameEngine;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.lorvovia.util.Language;

public class MainMenuTable extends Table {
    final MainScreen2 screen;

    public MainMenuTable(MainScreen2 screen) {
        super();
        this.screen = screen;
        this.setSize(240, 300);
        this.defaults().pad(10);
        // Each button row fills the width and is 60 high.
        this.row().fill().expandX().height(60);
        TextMenuButton btn = new TextMenuButton(Language.get("main_play"), "black");
        // right-aligned
        btn.getLabel().setAlignment(16);
        btn.padRight(30);
        btn.setCallback(new PlayRunnable(this));
        this.add(btn);
        this.row().fill().expandX().height(60);
        btn = new TextMenuButton(Language.get("main_options"), "black");
        btn.getLabel().setAlignment(16);
        btn.padRight(30);
        btn.setCallback(new OpenDialogRunnable(this));
        this.add(btn);
        this.row().fill().expandX().height(60);
        btn = new TextMenuButton(Language.get("main_exit"), "black");
        btn.getLabel().setAlignment(16);
        btn.padRight(30);
        btn.setCallback(new ResumeRunnable(this));
        this.add(btn);
        if (GameEngine.instance.getEngine().isConnected()) {
            // This row has no fill, unlike the rows above, so the help button keeps its own width.
            this.row().expandX().height(60);
            // The button has empty text; its look comes from the helpController style alone.
            btn = new TextMenuButton("", "helpController");
            btn.getLabel().setAlignment(16);
            btn.padRight(30);
            btn.setCallback(new ShowHelpRunnable(this));
            this.add(btn);
        }
        this.row().expand();
    }
}
