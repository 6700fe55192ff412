/*
 * Window with no skin background and no padding whose only content is the scroll pane. Opening
 * slides it in from beyond the right edge as its container fades in; closing slides it off the
 * left edge as the container fades out, 0.25s each.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * A plain, unpadded window with animated opening and closing transitions.
 */
public class PlainWindow extends DialogWindow {
	public PlainWindow() {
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
					Actions.run(new PlainWindowOpenTask(this, callback))));
		}
		return opened;
	}

	@Override
	public void initRoot() {
		super.initRoot();
		// With no spacer rows, the scroll pane fills the whole window.
		rootTable.add(scrollPane).expand().fill().top().left();
	}

	@Override
	public boolean close(Runnable callback) {
		boolean closed = super.close(callback);
		if (closed) {
			float tx = getX(), ty = getY();
			setPosition(tx, ty);
			anchor.addAction(Actions.alpha(0, 0.25f));
			addAction(Actions.sequence(
					Actions.moveTo(-getWidth(), ty, 0.25f),
					Actions.run(new PlainWindowCloseTask(
							this, callback))));
		}
		return closed;
	}
}
