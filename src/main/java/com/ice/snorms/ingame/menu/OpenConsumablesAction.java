/*
 * Button callback that replaces the in-game menu with a new consumables window through the owner's
 * anchor.
 */
package com.ice.snorms.ingame.menu;

class OpenConsumablesAction implements Runnable {

    final IngameMenu owner;

    OpenConsumablesAction(IngameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.anchor.showWindow(new ConsumablesMenu());
    }
}
