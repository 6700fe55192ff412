/*
 * Cancel callback of the suicide dialog; its run does nothing.
 */
package com.ice.snorms.ingame.menu;

class SuicideCancelAction implements Runnable {

    final SuicideAction owner;

    SuicideCancelAction(SuicideAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
