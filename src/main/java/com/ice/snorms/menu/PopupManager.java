/*
 * Shows popups on a screen's stage one at a time. Each update first removes the current popup once
 * its hide animation has finished. It then takes the next one from the static pending list, only
 * on a MainScreen2, or else from this manager's queue. On a GameScreen, weapon popups, generic
 * popups and achievement popups with a category are moved to pending instead of being shown.
 */
package com.ice.snorms.menu;

import java.util.LinkedList;

public class PopupManager {

	public MainScreen screen;

	public static PopupManager instance = null;

	/**
	 * Adds to the most recently constructed manager; if there is none yet, the popup is dropped.
	 */
	public static void enqueue(Popup popup) {
		if (instance != null) {
			instance.queue.add(popup);
		}
	}

	public LinkedList<Popup> queue = new LinkedList<Popup>();

	public Popup active = null;

	public PopupManager(MainScreen screen) {
		this.screen = screen;
		instance = this;
	}

	// Popups held back during play, shown once a MainScreen2 is active.
	public static final LinkedList<Popup> pending = new LinkedList<Popup>();

	public void update(float deltaTime) {
		if (active != null && active.removable) {
			active.remove();
			active = null;
		}
		// pending is static, so popups held back under one screen are shown by whichever manager
		// next updates on a MainScreen2.
		if (active == null && pending.size() > 0 && screen instanceof MainScreen2) {
			active = pending.pop();
			active.manager = this;
			screen.stage.addActor(active);
			active.show();
		}

		if (active == null &&  queue.size() > 0) {
			active = queue.pop();
			if (screen instanceof GameScreen && (active instanceof WeaponPopup || active instanceof GenericPopup)) {
				pending.add(active);
				active = null;
			} else if (screen instanceof GameScreen && active instanceof AchievementPopup && ((AchievementPopup) active).achievement.category.length() > 0) {
				pending.add(active);
				active = null;
			} else {
				active.manager = this;
				screen.stage.addActor(active);
				active.show();
			}
		}


	}



}
