/*
 * Handles a press of a ConfirmDialog's OK button. It plays the click sound, then closes the window
 * through the anchor, passing an OkRunnable that runs the dialog's okAction.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.ice.snorms.UiAssets;

class OkListener extends ChangeListener {
    final ConfirmDialog dialog;

    OkListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        UiAssets.get().clickSound.play();
        dialog.anchor.closeWindow(new OkRunnable(this));
    }
}
