/*
 * Button callback that replaces the in-game menu with a new map window.
 */
package com.ice.snorms.ingame.menu;

class OpenMapAction implements Runnable {

    final IngameMenu owner;

    OpenMapAction(IngameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.anchor.showWindow(new MapMenu());
    }
}
