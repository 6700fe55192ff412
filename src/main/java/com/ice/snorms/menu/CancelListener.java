/*
 * Handles a press of a ConfirmDialog's cancel button. It plays the click sound, then asks the
 * dialog's anchor to close the window, passing a CancelRunnable that runs the dialog's
 * cancelAction.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.ice.snorms.UiAssets;

class CancelListener extends ChangeListener {
    final ConfirmDialog dialog;

    CancelListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        UiAssets.get().clickSound.play();
        dialog.anchor.closeWindow(new CancelRunnable(this));
    }
}
