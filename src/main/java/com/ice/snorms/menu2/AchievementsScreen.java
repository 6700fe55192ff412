/*
 * Lists every achievement from Achievement.list in order. Each one gets a row with a checkbox
 * image, checked when completed, and a clickable label. A centered header row spanning both
 * columns is added each time the category changes. Each label gets a DescriptionToggleListener,
 * which swaps its text between the hint and the description with its money value. The screen's
 * transition is BackToOptionsListener.
 */
package com.ice.snorms.menu2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.snorms.UiAssets;
import com.ice.snorms.data.Achievement;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.core.StringUtils;

public class AchievementsScreen extends MainWindow {
	
	public AchievementsScreen() {
		setTitle(translate("achievements_title"));
		setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
		transition = new BackToOptionsListener(this);
		Table swapTable = new Table(skin);
		swapTable.defaults().pad(5);
		// Headers appear only where the category changes, so a category split across the list gets
		// a header for each run. Achievements with an empty category at the very start get no
		// header, because this starts empty.
		String lastCategory = "";
		for(int a = 0; a < Achievement.list.length; a++) {
			Achievement achievement = Achievement.list[a];
			if(lastCategory.equals(achievement.category) == false) {
				lastCategory = achievement.category;
				String categoryName = lastCategory.length() <= 0 ? "Uncategorized" : lastCategory;
				Label categoryLabel = new Label(categoryName, UiAssets.get().getDefaultLabelStyle());
				swapTable.row();
				categoryLabel.setAlignment(1); // center
				swapTable.add(categoryLabel).colspan(2).fill().width(700);
			}
			String description = achievement.description;
			if (achievement.category.length() <= 0) description = achievement.description;
			String descriptionWithPrice = description + " (Ð " +
					StringUtils.groupThousands(achievement.money, ",") + ")";
			String descriptionWithHint = achievement.hint;
			Label label = new Label(description, skin);
			label.addListener(new DescriptionToggleListener(this, label, descriptionWithHint, descriptionWithPrice));
			swapTable.row();
			Image checkImage = new Image(skin, achievement.completed ? "checkbox_classic_checked" : "checkbox_classic_unchecked");
			swapTable.add(checkImage).width(checkImage.getWidth());
			swapTable.add(label).fill().expandX();
		}
		contentTable.add(swapTable);
	}
}
