/*
 * Tracks focusable menu widgets in the order they register and moves focus among them for key
 * navigation. Widget constructors add themselves to items through the static instance. Each focus
 * move first rebuilds the candidate list with getFocusableItems, which removes detached widgets
 * from items and keeps those that report isFocusable and sit in the host's active control set.
 * focused is the shared state: a move calls onBlur on the old widget, when there is one, before
 * onFocus on the new one, and activateFocused triggers it.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ice.core.Log2;
import com.ice.snorms.menu.DualControlScreen;
import com.ice.snorms.menu.MainScreen;
import com.ice.snorms.i.menus.TransitionPanel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A simple focus manager for menu screens.
 */
public class FocusManager {

	/**
	 * Set by the most recent constructor call; button constructors dereference it, so a manager
	 * must exist before any button is built.
	 */
	public static FocusManager instance = null;

	public ArrayList<Focusable> items = new ArrayList<Focusable>();
	public Focusable focused = null;
	public MainScreen host;

	public FocusManager(MainScreen host) {
		instance = this;
		this.host = host;
	}

	public void removeDetached() {
		Iterator<Focusable> iterator = items.iterator();
		while (iterator.hasNext()) {
			Focusable f = iterator.next();
			boolean remove = false;
			if (f.isDetached()) {
				remove = true;
			}
			if (remove) {
				Log2.logDebug("Removing " + f);
				iterator.remove();
			}
		}
	}

	/**
	 * Hosts that are not DualControlScreen accept every item. When the secondary controls are
	 * visible, only their descendants count. Otherwise, when the primary controls are visible,
	 * their descendants count, and every item counts while the primary window is a
	 * TransitionPanel. When neither set is visible, every item counts.
	 */
	public boolean isInActiveScreen(Focusable f) {
		if (!(host instanceof DualControlScreen))
			return true;
		DualControlScreen host = (DualControlScreen) this.host;
		// Every Focusable is assumed to be an Actor; any other implementation throws
		// ClassCastException here.
		Actor actor = (Actor) f;
		boolean active = true;
		if (host.secondaryControls.isVisible()) {
			active = actor.isDescendantOf(host.secondaryControls);
		} else if (host.primaryControls.isVisible()) {
			active = actor.isDescendantOf(host.primaryControls) ||
				(host.primaryControls.window != null &&
					host.primaryControls.window instanceof TransitionPanel);
		}
		return active;
	}

	public ArrayList<Focusable> getFocusableItems() {
		removeDetached();
		ArrayList<Focusable> f = new ArrayList<Focusable>();
		for (int i = 0; i < items.size(); i++) {
			Focusable focusable = items.get(i);
			if (!focusable.isFocusable() || !isInActiveScreen(focusable)) {
				Log2.logDebug(focusable + " ko");
				continue;
			} else {
				f.add(focusable);
				Log2.logDebug(focusable + " ok");
			}
		}
		return f;
	}

	public void disableWindowContainer() {
		if (this.host instanceof DualControlScreen) {
			DualControlScreen screen = (DualControlScreen) host;
			if (screen.secondaryControls.isVisible()) {
				if (screen.secondaryControls.window != null
					&& screen.secondaryControls.window.transition != null) {
					screen.secondaryControls.window.transition.reset();
				}
			} else if (screen.primaryControls.isVisible()) {
				if (screen.primaryControls.window != null
					&& screen.primaryControls.window.transition != null) {
					screen.primaryControls.window.transition.reset();
				}
			}
		}
	}

	/**
	 * Moves focus forward with wrap-around: with candidates [A, B, C], focused B gives C and
	 * focused C gives A. With nothing focused, A gets focus and no onBlur call is made.
	 */
	public Focusable focusNext() {

		ArrayList<Focusable> f = getFocusableItems();
		if (f.size() == 0) {
			return null;
		}
		Focusable last = f.get(f.size() - 1);
		Focusable next = f.get(0);

		if (focused != null) {
			for (int i = 0; i < f.size(); i++) {
				Focusable focusable = f.get(i);
				if (i == f.size() - 1) {
					next = f.get(0);
				} else {
					next = f.get(i + 1);
				}
				if (focusable == focused) {
					focused.onBlur();
					focused = next;
					focused.onFocus();
					return next;
				}
			}
			// Reached when the old focus is no longer a candidate; the loop's final pass left next
			// at the first item, so after blurring the old item focus restarts there.
			focused.onBlur();
			focused = next;
			focused.onFocus();
			return next;
		} else {
			focused = next;
			focused.onFocus();
			return next;
		}
	}

	/**
	 * Rechecks focusability because the focused item may have been hidden, disabled or moved out
	 * of the active screen since it got focus.
	 */
	public void activateFocused() {
		if (focused != null && focused.isFocusable() && isInActiveScreen(focused)) {
			focused.activate();
		}
	}

	/**
	 * Moves focus backward with wrap-around. last trails one step behind the loop and starts at
	 * the final item, so with [A, B, C] focused B gives A and focused A gives C. With nothing
	 * focused, the first item gets focus.
	 */
	public Focusable focusPrevious() {

		ArrayList<Focusable> f = getFocusableItems();
		if (f.size() == 0) {
			return null;
		}
		Focusable last = f.get(f.size() - 1);
		Focusable next = f.get(0);

		if (focused != null) {
			for (int i = 0; i < f.size(); i++) {
				Focusable focusable = f.get(i);
				if (i == f.size() - 1) {
					next = f.get(0);
				} else {
					next = f.get(i + 1);
				}
				if (focusable == focused) {
					focused.onBlur();
					focused = last;
					focused.onFocus();
					return next;
				}
				last = focusable;
			}
			// The old focus is not a candidate; after the loop last holds the final item, so focus
			// jumps there.
			focused.onBlur();
			focused = last;
			focused.onFocus();
			return next;
		} else {
			focused = next;
			focused.onFocus();
			return last;
		}
	}

}
