/*
 * Untitled window that always animates: it slides in from beyond the right edge while its
 * container fades in, and slides off the left edge while the container fades out, each over 0.25s.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ice.snorms.UiAssets;

/**
 * An untitled window with normal borders, animated opening and closing transitions.
 */
public class NoTitleWindow extends DialogWindow {

	public NoTitleWindow() {
		setBackground(UiAssets.get().skin.getDrawable("window_notitle"));
		pad(0);
	}

	@Override
	public boolean open(Runnable callback) {
		boolean opened = super.open(callback);
		if (opened) {
			float tx = getX(), ty = getY();
			setPosition(anchor.screen.stage.getWidth() + 10, ty);
			anchor.setColor(1, 1, 1, 0);
			anchor.addAction(Actions.alpha(1, 0.25f));
			addAction(Actions.sequence(
					Actions.moveTo(tx, ty, 0.25f),
					Actions.run(new NoTitleWindowOpenTask(this, callback))));
		}
		return opened;
	}

	@Override
	public void initRoot() {
		super.initRoot();
		rootTable.row().height(6f);
		rootTable.add();
		rootTable.row();
		// A single column: a 6-unit top strip, the padded scroll pane, then a 24-unit bottom
		// strip.
		rootTable.add(scrollPane).expand().fill().padLeft(10f).padRight(10f).top().left();
		rootTable.row().height(24f);
		rootTable.add();
	}

	@Override
	public boolean close(Runnable callback) {
		boolean closed = super.close(callback);
		if (closed) {
			float tx = getX(), ty = getY();
			setPosition(tx, ty);
			anchor.addAction(Actions.alpha(0, 0.25f));
			// Slides until its right edge reaches x 0, fully off-screen to the left, before
			// NoTitleWindowCloseTask removes it.
			addAction(Actions.sequence(
					Actions.moveTo(-getWidth(), ty, 0.25f),
					Actions.run(new NoTitleWindowCloseTask(this, callback))));
		}
		return closed;
	}
}
