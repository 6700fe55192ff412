/*
 * Titled window with a close button. Opening slides it in horizontally while its container fades
 * in, and closing slides it out while the container fades out; a closing task records the new
 * state and runs the caller's callback.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ice.snorms.UiAssets;

/**
 * A bordered main window with a title and a close button.
 */
public class MainWindow extends DialogWindow {

	public MainWindow() {
		setBackground(UiAssets.get().skin.getDrawable("window_main"));
		pad(0);
	}

	@Override
	public boolean open(Runnable callback) {
		boolean opened = super.open(callback);
		if (opened && isAnimated()) {
			float tx = getX(), ty = getY();
			// Starts 10 units past the stage's right edge and slides back to its laid-out position
			// in 0.25s.
			setPosition(anchor.screen.stage.getWidth() + 10, ty);
			anchor.setColor(1, 1, 1, 0);
			anchor.addAction(Actions.alpha(1, 0.25f));
			addAction(Actions.sequence(
					Actions.moveTo(tx, ty, 0.25f),
					Actions.run(new MainWindowOpenTask(this, callback))));
		}
		return opened;
	}

	@Override
	public void initRoot() {
		super.initRoot();
		// Three columns: a 12-unit spacer, the expanding title and a 74-wide close button. The
		// scroll pane spans all three columns below them, above a 24-unit bottom strip.
		rootTable.row().height(62f);
		rootTable.add().width(12f);
		rootTable.add(titleLabel).expandX().padTop(16f).height(34f).fill();
		rootTable.add(closeButton).fill().width(74f);
		rootTable.row();
		rootTable.add(scrollPane).colspan(3).expand().fill().padLeft(10f).padRight(10f).top().left();
		rootTable.row().height(24f);
		rootTable.add().colspan(3);
	}

	@Override
	public boolean close(Runnable callback) {
		boolean closed = super.close(callback);
		if (closed && isAnimated()) {
			float tx = getX(), ty = getY();
			setPosition(tx, ty);
			anchor.addAction(Actions.alpha(0, 0.25f));
			addAction(Actions.sequence(
					Actions.moveTo(-getWidth(), ty, 0.25f),
					Actions.run(new MainWindowCloseTask(
							this, callback))));
		}
		return closed;
	}

	/**
	 * Always true here; a subclass can override it to skip the slide and fade in both open and
	 * close.
	 */
	public boolean isAnimated() {
		return true;
	}
}
