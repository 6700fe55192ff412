/*
 * Callback for the OK button of the not-enough-money dialog; its run does nothing.
 */
package com.ice.snorms.ingame.menu;

class NoMoneyNoticeAction implements Runnable {

    final ConsumableDetailAction owner;

    NoMoneyNoticeAction(ConsumableDetailAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

    }
}
