/*
 * Button callback that shows a new OptionsScreen through the in-game menu's anchor, in place of
 * the menu.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.menu2.OptionsScreen;

class OpenOptionsAction implements Runnable {

    final IngameMenu owner;

    OpenOptionsAction(IngameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.anchor.showWindow(new OptionsScreen());
    }
}
