/*
 * Input listener on the stats panel's mecha image; on release it opens a StatsDialog in the
 * screen's primary controls.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.ice.snorms.i.menus.StatsDialog;

class MechaClickListener extends InputListener {
    final StatsPanel panel;

    MechaClickListener(StatsPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true claims the touch, so scene2d delivers the matching touchUp to this
        // listener.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Runs on any release of a claimed touch, even one released outside the image.
        this.panel.screen.primaryControls.showWindow(new StatsDialog());
    }
}
