/*
 * Shows the results of the level just played, read from the save's jsonInfo: kill, box and secret
 * percentages, time, best time, experience, a level-up notice and money. The constructor computes
 * the three percentages and lays out a two-column table. act then counts the percentage labels up
 * from 0, one category after another, pausing one second before the first and after each.
 * ContinueEndLevelAction shares tickSpeed and finished. Pressed before the count ends, it makes
 * the count finish at once. Pressed after, it closes the window.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.utils.Align;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.progress.LevelInfo;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.ice.snorms.ui.weapon.WrappedLabel;
import com.ice.core.StringUtils;

/**
 * Level results screen.
 */
public class EndLevelScreen extends MainWindow {

	/**
	 * Target percentages, each clamped to 0..100 in the constructor.
	 */
	int killPercent = 0;
	int boxPercent = 0;
	int secretPercent = 0;

	/**
	 * Values currently displayed. Starting at -1 means the first step shows "0 %", and a target of
	 * 0 is still reached once. For example, -1 goes to 0, equals the target, plays the end sound
	 * and starts the pause.
	 */
	int killShown = -1;
	int boxShown = -1;
	int secretShown = -1;

	/**
	 * Counting steps per frame. Each category takes at most 101 steps (-1 to 100), so 303 in all.
	 * The value 1000 that ContinueEndLevelAction sets finishes everything in one frame.
	 */
	int tickSpeed = 1;

	/**
	 * elapsed stays 0 until act adds a nonzero delta; delay is the pause in seconds before
	 * counting may proceed.
	 */
	float elapsed = 0;
	float delay = 1;

	WrappedLabel killLabel = new WrappedLabel("0 %");
	WrappedLabel boxLabel = new WrappedLabel("0 %");
	WrappedLabel secretLabel = new WrappedLabel("0 %");

	/**
	 * Becomes true only when the secret count, the last of the three, reaches its target.
	 */
	boolean finished = false;

	public EndLevelScreen() {
		SaveGame.getInstance().clearLevelResults();
		setTitle(translate("endlevel_title"));
		setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
		transition = new EndLevelCloseListener(this);
		contentTable.defaults().pad(3).height(27);
		contentTable.row();

		// A level with no monsters counts as 100 % instead of dividing by zero; boxes and secrets
		// below follow the same rule.
		if (SaveGame.getInstance().jsonInfo.monstersTotal == 0) {
			killPercent = 100;
		} else {
			// Integer division truncates: 7 of 9 killed gives 700 / 9 = 77. Anything above 100 is
			// clamped.
			killPercent = (SaveGame.getInstance().jsonInfo.monstersKilled * 100) / SaveGame.getInstance().jsonInfo.monstersTotal;
			if (killPercent > 100) {
				killPercent = 100;
			}
		}
		if (SaveGame.getInstance().jsonInfo.boxesTotal == 0) {
			boxPercent = 100;
		} else {
			boxPercent = (SaveGame.getInstance().jsonInfo.boxesPicked * 100) / SaveGame.getInstance().jsonInfo.boxesTotal;
			if (boxPercent > 100) {
				boxPercent = 100;
			}
		}
		if (SaveGame.getInstance().jsonInfo.secretsTotal == 0) {
			secretPercent = 100;
		} else {
			secretPercent = (SaveGame.getInstance().jsonInfo.secretsDiscovered * 100) / SaveGame.getInstance().jsonInfo.secretsTotal;
			if (secretPercent > 100) {
				secretPercent = 100;
			}
		}

		WrappedLabel wKill = new WrappedLabel(translate("end_kill"));
		contentTable.add(wKill.withAlignment(Align.left)).width(300);
		contentTable.add(killLabel.withAlignment(Align.right)).width(300);
		
		contentTable.row();
		WrappedLabel wBox = new WrappedLabel(translate("end_moneyBox"));
		contentTable.add(wBox.withAlignment(Align.left)).width(300);
		contentTable.add(boxLabel.withAlignment(Align.right)).width(300);
		
		contentTable.row();
		WrappedLabel wSecret = new WrappedLabel(translate("end_secret"));
		contentTable.add(wSecret.withAlignment(Align.left)).width(300);
		contentTable.add(secretLabel.withAlignment(Align.right)).width(300);
		
		contentTable.row();
		// Empty cell spanning both columns, used as a 10-unit spacer that overrides the 27 default
		// height.
		contentTable.add().colspan(Integer.valueOf(2)).height(10);
		contentTable.row();

		// The cast happens before dividing, so fractions drop. A time of 125.7 becomes 125, giving
		// 2 minutes and 5 seconds. The seconds then go through padLeftWithString with width 2 and
		// "0".
		int minutes = (int)SaveGame.getInstance().jsonInfo.levelEndTime / 60;
		int seconds = (int)SaveGame.getInstance().jsonInfo.levelEndTime % 60;
		WrappedLabel wTime = new WrappedLabel(translate("end_time"));
		contentTable.add(wTime.withAlignment(Align.left)).width(300);
		WrappedLabel timeLabel = new WrappedLabel(minutes + ":" + StringUtils.padLeftWithString(seconds + "", 2, "0"));
		contentTable.add(timeLabel.withAlignment(Align.right)).width(300);
		
		// The best-time row appears only when the map codename matches a LevelInfo.
		LevelInfo li = LevelInfo.findByCodename(SaveGame.getInstance().jsonInfo.levelEndMap);
		if (li != null) {
			// The stored best is lowered when this run was faster. The change is made on the
			// in-memory progress, and this class never calls save.
			if (SaveGame.getInstance().jsonInfo.levelEndTime < SaveGame.getInstance().getLevelProgress(li.id).timeAny) {
				SaveGame.getInstance().getLevelProgress(li.id).timeAny = SaveGame.getInstance().jsonInfo.levelEndTime;
			}

			minutes = (int)SaveGame.getInstance().getLevelProgress(li.id).timeAny / 60;
			seconds = (int)SaveGame.getInstance().getLevelProgress(li.id).timeAny % 60;
			contentTable.row();
			WrappedLabel wBestTime = new WrappedLabel(translate("end_besttime"));
			contentTable.add(wBestTime.withAlignment(Align.left)).width(300);
			WrappedLabel bestTimeLabel = new WrappedLabel(minutes + ":" + StringUtils.padLeftWithString(seconds + "", 2, "0"));
			contentTable.add(bestTimeLabel.withAlignment(Align.right)).width(300);
		}
		
		contentTable.row();
		contentTable.add().colspan(Integer.valueOf(2)).height(10);
		contentTable.row();

		WrappedLabel wXp = new WrappedLabel(translate("end_xp"));
		contentTable.add(wXp.withAlignment(Align.left)).width(300);
		WrappedLabel xpLabel = new WrappedLabel(StringUtils.groupThousands(SaveGame.getInstance().jsonInfo.levelEndXp, ","));
		contentTable.add(xpLabel.withAlignment(Align.right)).width(300);
		
		// The notice goes in the right column with an empty left cell so it lines up under the
		// values.
		if (SaveGame.getInstance().jsonInfo.levelEndLevelUp) {
			contentTable.row();
			WrappedLabel wNULL = new WrappedLabel("");
			contentTable.add(wNULL.withAlignment(Align.left)).width(300);
			
			WrappedLabel wLevelUp = new WrappedLabel(translate("end_levelup"));
			contentTable.add(wLevelUp.withAlignment(Align.right)).width(300);

		}

		contentTable.row();
		// Shown money is levelEndMoney plus levelEndMinesMoney. For example, 1200 and 300 give
		// 1500, passed to groupThousands with ",".
		int bareMoney = SaveGame.getInstance().jsonInfo.levelEndMoney + SaveGame.getInstance().jsonInfo.levelEndMinesMoney;
		WrappedLabel wMoney = new WrappedLabel(translate("end_money"));
		contentTable.add(wMoney.withAlignment(Align.left)).width(300);
		WrappedLabel moneyLabel = new WrappedLabel("Ð " + StringUtils.groupThousands(bareMoney, ","));
		contentTable.add(moneyLabel.withAlignment(Align.right)).width(300);
		
		contentTable.row();
		contentTable.add().colspan(Integer.valueOf(2)).height(10);
		
		TextMenuButton back = new TextMenuButton(translate("end_next"));
		// The same button first speeds up the count and, once finished is true, closes the window.
		back.setCallback(new ContinueEndLevelAction(this));
		contentTable.row();
		contentTable.add(back).colspan(Integer.valueOf(2)).height(60).width(150);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// This runs on the first frame while elapsed is still 0, so the engine's end-level state
		// is cleared only after this screen is acting.
		if (elapsed == 0) {
			GameEngine.instance.clearEndLevelState();
		}
		elapsed += delta;
		// delay keeps falling until it reaches 0 or below. A category finishing sets it back to 1,
		// which pauses counting for one second.
		if (delay > 0) {
			delay -= delta;
		}
		if (delay <= 0) {
			// counts the percentages up one after another, pausing after each
			for (int i = 0; i < tickSpeed; i++) {
				if (killShown < killPercent) {
					killShown++;
					killLabel.setText(new StringBuilder().append(killShown).append(" %").toString());
					// A shot sound plays on 1, 6, 11 and so on, every fifth step starting at 1.
					if (killShown % 5 == 1) {
						GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_pistol_shoot");
					}
					// The impact sound plays only when a full 100 is reached; otherwise the reload
					// sound plays.
					if (killShown == killPercent) {
						if (killShown == 100) {
							GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_missile_impact");
						} else {
							GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_missile_reload");
						}
						// The pause is checked only at the top of act, so with a large tickSpeed
						// the remaining categories keep counting in this same frame.
						delay = 1;
						
					}
				} else if (boxShown < boxPercent) {
					boxShown++;
					boxLabel.setText(new StringBuilder().append(boxShown).append(" %").toString());
					if (boxShown % 5 == 1) {
						GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_pistol_shoot");
					}
					
					if (boxShown == boxPercent) {
						if (boxShown == 100) {
							GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_missile_impact");
						} else {
							GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_missile_reload");
						}
						delay = 1;
						
					}
					
				} else if (secretShown < secretPercent) {
					secretShown++;
					secretLabel.setText(new StringBuilder().append(secretShown).append(" %").toString());
					if (secretShown % 5 == 1) {
						GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_pistol_shoot");
					}
					
					if (secretShown == secretPercent) {
						if (secretShown == 100) {
							GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_missile_impact");
						} else {
							GameEngine.instance.getSoundPlayer().playSound("wav", "sn_player_missile_reload");
						}
						delay = 1;
						// From here on, the continue button closes the window instead of speeding
						// up the count.
						finished = true;
					}
					
				}
			}
			
		}
	}
}
