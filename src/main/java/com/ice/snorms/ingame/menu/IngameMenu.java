/*
 * Builds the in-game menu as a single row of five image buttons: map, consumables, ammo, options
 * and suicide. Each button is wired to an action that keeps this window as its owner. The open
 * actions replace this window through its anchor, while the transition holder closes it with
 * QuitToTitleAction as the callback.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.ui.weapon.ImageButton;
import com.ice.snorms.ui.weapon.MainWindow;

public class IngameMenu extends MainWindow {

    public IngameMenu() {
        setTitle(translate("ingamemenu_title"));
        setSize(2.1474836E9F, 300);

        transition = new IngameMenuCloseAction(this);

        // uniform gives every cell the same size, here 160 by 150 with 5 padding.
        contentTable.defaults().pad(5).uniform().width(160).height(150);

        contentTable.row();

        ImageButton button = new ImageButton("icon_map", translate("ingamemenu_map"), false);
        button.setCallback(new OpenMapAction(this));
        contentTable.add(button);

        button = new ImageButton("icon_consumables", translate("ingamemenu_consumables"), false);
        button.setCallback(new OpenConsumablesAction(this));
        contentTable.add(button);

        button = new ImageButton("icon_ammos", translate("ingamemenu_ammo"), false);
        button.setCallback(new OpenAmmoAction(this));
        contentTable.add(button);

        button = new ImageButton("icon_options", translate("ingamemenu_options"), false);
        button.setCallback(new OpenOptionsAction(this));
        contentTable.add(button);

        button = new ImageButton("icon_playerSuicide", translate("ingamemenu_suicide"), false);
        button.setCallback(new SuicideAction(this));
        contentTable.add(button);
    }

}
