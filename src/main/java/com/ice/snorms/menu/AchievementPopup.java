/*
 * Builds the popup shown for an unlocked achievement: an icon on the left, and on the right a
 * nested table with a translated header, the achievement text, and a row pairing the money reward
 * with the hint. PopupManager reads the stored achievement to decide whether to hold the popup
 * back while a GameScreen is active.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.snorms.UiAssets;
import com.ice.snorms.data.Achievement;
import com.ice.snorms.ui.weapon.WrappedLabel;
import com.ice.core.StringUtils;

public class AchievementPopup extends Popup {

	/**
	 * Kept so PopupManager can read its category. The constructor calls length() on the category,
	 * so the achievement and its category must both be non-null.
	 */
	public Achievement achievement;

	public AchievementPopup(Achievement achievement) {
		this.achievement = achievement;

		row();
		Image img1 = new Image();
		img1.setDrawable(UiAssets.get().skin, "icon_fireball");
		add(img1).width(img1.getPrefWidth()).height(img1.getPrefHeight());

		Table textGroup = new Table();
		textGroup.defaults().expandX().fill().height(25f).maxHeight(100f);
		textGroup.row();
		textGroup.add(new WrappedLabel(translate("achievement_unlocked")).withAlignment(1));
		textGroup.row();
		// With an empty category only the description is shown, so the text never starts with a
		// bare separator.
		String text = achievement.category + " - " + achievement.description;
		if (achievement.category.length() <= 0) {
			text = achievement.description;
		}
		textGroup.add(new WrappedLabel(text).withAlignment(1).withWrap(true)).height(45f);
		textGroup.row().height(20f);
		Table moneyRow = new Table();
		moneyRow.row().fill();
		moneyRow.add(new WrappedLabel("\u00d0 " + StringUtils.groupThousands(achievement.money, ","), "subText").withAlignment(8).withWrap(false)).width(100f);
		moneyRow.add(new WrappedLabel(achievement.hint, "subText").withAlignment(16).withWrap(true)).expandX();
		textGroup.add(moneyRow);
		add(textGroup).expandX().fill();
	}

	@Override
	public String toString() {
		return "PopupAchievement [achievement=" + achievement + "]";
	}
}
