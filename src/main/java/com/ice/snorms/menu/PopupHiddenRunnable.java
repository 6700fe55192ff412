/*
 * Run at the end of the hide animation to mark the popup for removal by PopupManager.
 */
package com.ice.snorms.menu;

class PopupHiddenRunnable implements Runnable {
	final Popup popup;
	PopupHiddenRunnable(Popup popup) {
		this.popup = popup;
	}
	@Override
	public void run() {
		popup.removable = true;
	}
}
