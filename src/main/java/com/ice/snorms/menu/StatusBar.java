/*
 * Title bar across the screen width, with a title on the left and the saved level and money on the
 * right. act compares the shown values with SaveGame each frame: it updates the level label at
 * once and moves the money toward the saved amount over several frames.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.snorms.UiAssets;
import com.ice.snorms.data.SaveGame;
import com.ice.core.StringUtils;

public class StatusBar extends Table {

	public StatusBar() {
		setBackground(UiAssets.get().skin.getDrawable("titlebar_back"));
		setSize(Gdx.graphics.getWidth(), 50);

		row().expandY();
		Label titleLabel = new Label("ALIEN BLITZ",UiAssets.get().skin, "title");
		// left aligned, vertically centered
		titleLabel.setAlignment(8, 1);
		add(titleLabel).width(200f).padLeft(10f);
		add().expandX();

		// Cached so act can spot a change in the saved values.
		level = SaveGame.getInstance().level;
		levelLabel = new Label("Level " + SaveGame.getInstance().level, UiAssets.get().skin, "title");
		// right aligned, vertically centered
		levelLabel.setAlignment(16, 1);
		add(levelLabel);

		money = SaveGame.getInstance().money;
		moneyLabel = new Label("\u00d0 " + StringUtils.groupThousands(money, ","), UiAssets.get().skin, "title");
		moneyLabel.setAlignment(16, 1);
	    add(moneyLabel).padLeft(50f);

		add().width(10f);
	}

	public long money = 0;
	Label levelLabel;
	Label moneyLabel;
	public int level = 0;

	@Override
	public void act(float delta) {
		super.act(delta);
		if (SaveGame.getInstance().level != level) {
			level = SaveGame.getInstance().level;
			levelLabel.setText("Level " + SaveGame.getInstance().level);
		}
		if (SaveGame.getInstance().money != money) {
			// the shown amount counts towards the saved one
			if (Math.abs(SaveGame.getInstance().money - money) < 20) {
				money = SaveGame.getInstance().money;
			} else {
				// Moves 5% of the gap, truncated, so from 0 toward 1000 the shown value goes 50,
				// 97, 142 and so on, then snaps once the gap is under 20. A gap of 20 or more
				// always moves at least 1.
				money = (int) ((SaveGame.getInstance().money - money) * 0.05f) + money;
			}
			moneyLabel.setText("\u00d0 " + StringUtils.groupThousands(money, ","));
		}
	}
}
