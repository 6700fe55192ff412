/*
 * Close callback built by DialogHideAction; it runs the dialog's okAction when cancelAction was
 * null.
 */
package com.ice.snorms.menu;

class DialogOkRunnable implements Runnable {
    final DialogHideAction owner;

    DialogOkRunnable(DialogHideAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.okAction.run();
    }
}
