/*
 * Transition that ConfirmDialog puts in place of its default one. On reset it closes the dialog
 * through the anchor and then runs cancelAction, falling back to okAction. With neither set, only
 * the base reset happens.
 */
package com.ice.snorms.menu;

import com.ice.snorms.ui.weapon.FlagHolder;

class DialogHideAction extends FlagHolder {
    final ConfirmDialog dialog;

    DialogHideAction(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void reset() {
        super.reset();
        if (dialog.cancelAction != null) {
            dialog.anchor.closeWindow(new DialogCancelRunnable(this));
        } else if (dialog.okAction != null) {
            dialog.anchor.closeWindow(new DialogOkRunnable(this));
        }
    }
}
