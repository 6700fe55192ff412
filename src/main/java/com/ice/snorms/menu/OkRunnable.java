/*
 * Close callback built by OkListener; it runs the okAction of the listener's dialog.
 */
package com.ice.snorms.menu;

class OkRunnable implements Runnable {
    final OkListener listener;

    OkRunnable(OkListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.okAction.run();
    }
}
