/*
 * Full-stage overlay that hosts one DialogWindow at a time, stays hidden while idle and swallows
 * touches through WindowContainerListener. Opening shows it on top and starts the window's open
 * animation. Replacing an opened window first closes it, then WindowReplaceTask sets and opens the
 * next window, in an order driven by the window's state.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ice.snorms.UiAssets;
import com.ice.snorms.menu.DualControlScreen;

/**
 * A full-screen container hosting a single window.
 */
public class WindowContainer extends Table {
	public boolean modal = false;
	public DialogWindow window;
	public DualControlScreen screen;

	public WindowContainer(DualControlScreen host, boolean modal) {
		this.screen = host;
		this.modal = modal;
		setBackground(UiAssets.get().skin.getDrawable("window_back"));
		screen.stage.addActor(this);
		setTouchable(Touchable.enabled);
		setVisible(false);
		addListener(new WindowContainerListener(this));
	}

	public WindowContainer setWindow(DialogWindow window) {
		this.window = window;
		// Back-reference that the window's open and close animations use to fade this container.
		window.anchor = this;
		addActor(window);
		updateBounds();
		return this;
	}

	public WindowContainer replaceWindow(DialogWindow window, Runnable callback) {
		// A window that is still opening or closing matches neither branch, so the request is
		// dropped and callback never runs.
		if (this.window == null || this.window.state == WindowState.closed) {
			setWindow(window).openWindow(callback);
		} else if (this.window.state == WindowState.opened) {
			closeWindow(new WindowReplaceTask(this, window, callback));
		}
		return this;
	}

	public WindowContainer closeWindow(Runnable callback) {
		if (window != null) {
			window.close(new WindowCloseTask(this, callback));
		} else {
			// With no window, the callback runs at once.
			if (callback != null) {
				callback.run();
			}
		}
		return this;
	}

	public void disable() {
		setBackground((Drawable) null);
		setTouchable(Touchable.disabled);
	}

	public WindowContainer showWindow(DialogWindow window) {
		return replaceWindow(window, null);
	}

	public WindowContainer openWindow(Runnable callback) {
		window.updateBounds();
		setVisible(true);
		// Moves this container above its stage siblings.
		setZIndex(Integer.MAX_VALUE);
		window.open(new WindowOpenTask(this, callback));
		return this;
	}

	public void updateBounds() {
		setBounds(0f, 0f, screen.stage.getWidth(), screen.stage.getHeight());
		if (window != null) {
			window.updateBounds();
		}
	}

	public void deactivate() {
		window.onOpened();
	}

	@Override
	public void layout() {
		updateBounds();
	}
}
