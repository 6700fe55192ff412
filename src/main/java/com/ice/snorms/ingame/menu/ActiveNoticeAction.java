/*
 * Callback for the OK button of the dialog shown while a power-up is running; its run does
 * nothing.
 */
package com.ice.snorms.ingame.menu;

class ActiveNoticeAction implements Runnable {

    final ConsumableDetailAction owner;

    ActiveNoticeAction(ConsumableDetailAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

    }
}
