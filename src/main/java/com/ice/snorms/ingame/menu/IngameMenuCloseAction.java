package com.ice.snorms.ingame.menu;

import com.ice.snorms.ui.weapon.FlagHolder;

/**
 * Close handler for the in-game menu; closing asks to quit to the title.
 */
class IngameMenuCloseAction extends FlagHolder {

    final IngameMenu owner;

    IngameMenuCloseAction(IngameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void reset() {
        super.reset();

        // The window is closed with QuitToTitleAction as its callback.
        owner.anchor.closeWindow(new QuitToTitleAction(this));
    }
}
