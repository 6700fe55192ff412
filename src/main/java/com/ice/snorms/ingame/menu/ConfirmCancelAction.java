/*
 * Cancel callback of the purchase dialog; its run does nothing, so cancelling changes no state.
 */
package com.ice.snorms.ingame.menu;

class ConfirmCancelAction implements Runnable {

    final ConsumableDetailAction owner;

    ConfirmCancelAction(ConsumableDetailAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

    }
}
