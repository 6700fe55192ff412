/*
 * Close callback built by CancelListener; it runs the cancelAction of the listener's dialog.
 */
package com.ice.snorms.menu;

class CancelRunnable implements Runnable {
    final CancelListener listener;

    CancelRunnable(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.cancelAction.run();
    }
}
