/*
 * Button callback that replaces the in-game menu with a new ammo window through the owner's
 * anchor.
 */
package com.ice.snorms.ingame.menu;

class OpenAmmoAction implements Runnable {

    final IngameMenu owner;

    OpenAmmoAction(IngameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.anchor.showWindow(new AmmoMenu());
    }
}
