/*
 * Shows one button for each difficulty level, each tinted by level. Only the saved setting is at
 * full opacity; the others are at half. Pressing a button runs the matching
 * Set...DifficultyAction, which stores and saves the choice and then runs the callback. Backing
 * out runs the same callback through DifficultyBackListener without saving. Nightmare is disabled
 * with a locked note until the save info marks it available.
 */
package com.ice.snorms.menu2;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;

public class DifficultyScreen extends MainWindow {
	
	public DifficultyScreen(Runnable callback) {
		setTitle(translate("difficulty_title"));
		setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
		transition = new DifficultyBackListener(this, callback);

		Table swapTable = new Table();
		// Every cell gets the same fixed size, and each button is on its own row, so the four
		// buttons stack as a column of equal size.
		swapTable.defaults().pad(5).width(200).height(80);

		// easy
		TextMenuButton easyButton = new TextMenuButton(translate("difficulty_easy"));
		easyButton.setCallback(new SetEasyDifficultyAction(this, callback));
		easyButton.setRightSubText(translate("difficulty_easy_help"));
		// The tint is first set at full alpha, then set again at 0.5 alpha if this is not the
		// saved level. For example, with Normal saved, easy ends at (0.6, 1, 0.6, 0.5).
		easyButton.setColor(0.6f, 1f, 0.6f, 1f);
		if(SaveGame.getInstance().difficultySetting != SaveGame.DifficultySetting.Easy) {
			easyButton.setColor(0.6f, 1f, 0.6f, 0.5f);
		}
		swapTable.row();
		swapTable.add(easyButton);

		// normal
		TextMenuButton normalButton = new TextMenuButton(translate("difficulty_normal"));
		normalButton.setCallback(new SetNormalDifficultyAction(this, callback));
		normalButton.setRightSubText(translate("difficulty_normal_help"));
		// Normal has no tint of its own, so it only drops to white at 0.5 alpha when it is not the
		// saved level.
		if(SaveGame.getInstance().difficultySetting != SaveGame.DifficultySetting.Normal) {
			normalButton.setColor(1f, 1f, 1f, 0.5f);
		}
		swapTable.row();
		swapTable.add(normalButton);

		// hard
		TextMenuButton hardButton = new TextMenuButton(translate("difficulty_hard"));
		hardButton.setCallback(new SetHardDifficultyAction(this, callback));
		hardButton.setRightSubText(translate("difficulty_hard_help"));
		hardButton.setColor(1f, 0.7f, 0.7f, 1f);
		if(SaveGame.getInstance().difficultySetting != SaveGame.DifficultySetting.Hard) {
			hardButton.setColor(1f, 0.7f, 0.7f, 0.5f);
		}
		swapTable.row();
		swapTable.add(hardButton);
		
		// nightmare
		TextMenuButton nightmareButton = new TextMenuButton(translate("difficulty_nightmare"));
		nightmareButton.setCallback(new SetNightmareDifficultyAction(this, callback));
		nightmareButton.setRightSubText(translate("difficulty_nightmare_help"));
		nightmareButton.setColor(1f, 0.4f, 0.4f, 1f);
		if(SaveGame.getInstance().difficultySetting != SaveGame.DifficultySetting.Nightmare) {
			nightmareButton.setColor(1f, 0.4f, 0.4f, 0.5f);
		}
		// A locked nightmare button keeps its tint and help text but is set disabled, and its left
		// subtext shows the locked note.
		if(SaveGame.getInstance().jsonInfo.nightmareAvailable == false) {
			nightmareButton.setLeftSubText(translate("difficulty_locked"));
			nightmareButton.setDisabled(true);
		}
		swapTable.row();
		swapTable.add(nightmareButton);

		contentTable.add(swapTable);
	}
}
