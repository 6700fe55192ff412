/*
 * Back transition of the map window: reset runs the inherited reset, then shows a fresh in-game
 * menu through the owner's anchor.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.ui.weapon.FlagHolder;

class MapBackAction extends FlagHolder {

    final MapMenu owner;

    MapBackAction(MapMenu owner) {
        this.owner = owner;
    }

    @Override
    public void reset() {
        super.reset();

        owner.anchor.showWindow(new IngameMenu());
    }
}
