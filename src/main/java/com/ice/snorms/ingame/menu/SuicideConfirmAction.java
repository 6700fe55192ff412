/*
 * OK callback of the suicide dialog: it deals 1,000,000 damage to the player, then closes the
 * menu.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.level.Player;

class SuicideConfirmAction implements Runnable {

    final SuicideAction owner;

    SuicideConfirmAction(SuicideAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Player.instance.takeDamage(1_000_000F, true);
        // owner.owner is the IngameMenu; resetting its transition closes the menu through
        // QuitToTitleAction.
        owner.owner.transition.reset();
    }
}
