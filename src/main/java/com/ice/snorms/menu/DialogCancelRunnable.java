/*
 * Close callback built by DialogHideAction; it runs the dialog's cancelAction.
 */
package com.ice.snorms.menu;

class DialogCancelRunnable implements Runnable {
    final DialogHideAction owner;

    DialogCancelRunnable(DialogHideAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.cancelAction.run();
    }
}
