/*
 * Back transition of the consumables window: reset runs the inherited reset, then opens a fresh
 * in-game menu through the owner's anchor.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.ui.weapon.FlagHolder;

class ConsumablesBackAction extends FlagHolder {

    final ConsumablesMenu owner;

    ConsumablesBackAction(ConsumablesMenu owner) {
        this.owner = owner;
    }

    @Override
    public void reset() {
        super.reset();

        owner.anchor.showWindow(new IngameMenu());
    }
}
