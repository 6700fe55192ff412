/*
 * Builds one Achievement per AchievementId into a static list and unlocks them. Unlocking marks
 * the achievement complete, adds its money to the current save and can queue a popup on the render
 * thread. Its texts come from Language keys built from the id's name.
 */
package com.ice.snorms.data;

import com.badlogic.gdx.Gdx;
import com.ice.snorms.menu.AchievementPopup;
import com.ice.snorms.menu.PopupManager;
import com.lorvovia.util.Language;

/**
 * An achievement of the game, kept with the save. Unlocking it pays its money reward into the
 * save. The achievements of a sign-in service are the platform's affair, not these.
 */
public class Achievement {
	/** Every achievement, in AchievementId order. */
	public static Achievement[] list = null;

	public final AchievementId id;
	public final String category;
	public final String description;
	public final String hint;
	public final int money;
	public boolean completed = false;

	private Achievement(AchievementId id) {
		this.id = id;
		this.category = Language.get("achievement_category_" + id.name());
		this.description = Language.get("achievement_" + id.name());
		this.hint = Language.get("achievement_hint_" + id.name());
		this.money = id.money;
	}

	/** Builds the list, none unlocked; the save marks its unlocked ones when it is read. */
	public static void init() {
		AchievementId[] ids = AchievementId.values();
		list = new Achievement[ids.length];
		for (AchievementId id : ids) {
			// Each achievement is placed at the id's index, so list[id.index] finds it.
			list[id.index] = new Achievement(id);
		}
	}

	/**
	 * Unlocks the achievement once: pays its reward into the current save and, with notify, shows
	 * the achievement popup.
	 */
	public void unlock(boolean notify) {
		// The completed flag guards the reward, so a second unlock pays nothing.
		if (completed) return;
		completed = true;
		SaveGame save = SaveGame.getInstance();
		// Without a running save the achievement is still marked complete, but its money is never
		// paid.
		if (save != null) save.money += money;
		if (notify) {
			// the popup is built on the render thread, scripts run on the game loop
			final Achievement achievement = this;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					PopupManager.enqueue(new AchievementPopup(achievement));
				}
			});
		}
	}

	public void setUnlocked(boolean unlocked) {
		if (unlocked) {
			unlock(true);
		} else {
			// Clearing keeps the money already paid, and setting it again after a clear pays the
			// reward a second time.
			completed = false;
		}
	}

	@Override
	public String toString() {
		return "Achievement [" + id + ", completed=" + completed + "]";
	}
}
