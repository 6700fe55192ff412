/*
 * Suicide button callback: it opens a confirm dialog on the screen's secondary controls, with
 * translated title and message. Cancel does nothing, and OK runs SuicideConfirmAction.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.menu.ConfirmDialog;

class SuicideAction implements Runnable {

    final IngameMenu owner;

    SuicideAction(IngameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.cancelAction = new SuicideCancelAction(this);
        dialog.okAction = new SuicideConfirmAction(this);
        dialog.setTitle(IngameMenu.translate("suicide_title"));
        dialog.message = IngameMenu.translate("suicide_content");
        owner.anchor.screen.secondaryControls.showWindow(dialog);
    }
}
