/*
 * Back transition of the ammo window: reset runs the inherited reset first, then replaces this
 * window with a fresh in-game menu through the owner's anchor.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.ui.weapon.FlagHolder;

class AmmoBackAction extends FlagHolder {

    final AmmoMenu owner;

    AmmoBackAction(AmmoMenu owner) {
        this.owner = owner;
    }

    @Override
    public void reset() {
        super.reset();

        owner.anchor.showWindow(new IngameMenu());
    }
}
