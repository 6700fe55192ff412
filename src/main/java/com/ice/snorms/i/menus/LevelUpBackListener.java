/*
 * Transition object for LevelUpScreen. On reset, if the anchor's screen is a MainScreen2, it
 * rebuilds that screen's stats panel so the spent points show there. It then closes the level-up
 * window.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.menu.MainScreen2;
import com.ice.snorms.ui.weapon.FlagHolder;

class LevelUpBackListener extends FlagHolder {
    final LevelUpScreen owner;
    LevelUpBackListener(LevelUpScreen levelupscreen) {
        owner = levelupscreen;
    }
    public void reset() {
        super.reset();
        // get main screen
        if (owner.anchor.screen instanceof MainScreen2) {
            ((MainScreen2)owner.anchor.screen).statsPanel.buildContent();
        }
        owner.anchor.closeWindow(null);
    }
}
