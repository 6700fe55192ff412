/*
 * All the work happens in the constructor, so building an instance is the action itself. It first
 * claims the engine's end-level countdown. Then, if a save, a current level and a player all
 * exist, it fills the save's JsonInfo and player fields, runs LevelCompletion and clears the level
 * results, in that order.
 */
package com.ice.snorms.dialogs;

import com.ice.engine.GameEngine;
import com.ice.snorms.data.JsonInfo;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.level.Player;
import com.ice.snorms.progress.LevelCompletion;
import com.ice.snorms.progress.LevelInfo;
import com.ice.unit.ai.CombatUnit;

/**
 * Closes the level the player has left through an exit: writes the level's results into the save
 * (time, kills, experience, money, the player's ammo, life, armor and weapon) and settles its
 * rewards, unlocks and map progress (LevelCompletion) and the results (SaveGame.clearLevelResults),
 * so that the main menu built for the level-end screen reads them. It starts the engine's
 * end-of-level countdown (so the session counts as closing) and asks for the level-end menu.
 * Made once per exit; while the session is closing a new one does nothing.
 */
public class LevelExitDialog {
	/** Ticks the engine waits before finishing the level. */
	public static final int COUNTDOWN_TICKS = 30;

	public LevelExitDialog() {
		GameEngine engine = GameEngine.instance;
		// A countdown above zero means an exit is already being handled, so a second construction
		// returns before touching the save.
		if (engine == null || engine.endLevelCountdown > 0) {
			return;
		}
		// This is set before the null checks below, so the session counts as closing even when no
		// save, level or player is present.
		engine.endLevelCountdown = COUNTDOWN_TICKS;

		SaveGame save = engine.saveGame.getSaveGame();
		LevelInfo level = engine.saveGame.getCurrentLevel();
		Player player = Player.instance;
		if (save == null || level == null || player == null) {
			return;
		}

		JsonInfo info = save.jsonInfo;
		info.levelEndMap = level.codename;
		// Whole seconds since the engine's start time, truncated: 95,400 ms elapsed gives 95.
		info.levelEndTime = (int) ((System.currentTimeMillis() - engine.startTimeMillis) / 1000L);

		int total = 0;
		int killed = 0;
		int xp = 0;
		// Only Enemy units in the registry are counted; dead ones also add their kill value to xp.
		for (CombatUnit unit : engine.soundRegistry.getItems()) {
			if (unit instanceof Enemy) {
				total++;
				if (unit.isDead()) {
					killed++;
					xp += ((Enemy) unit).getKillValue();
				}
			}
		}
		info.monstersTotal = total;
		info.monstersKilled = killed;
		info.levelEndXp = xp;
		// Integer half of the experience, rounded down: 15 xp gives 7 money.
		info.levelEndMoney = xp / 2;
		info.levelEndMinesMoney = 0;
		info.levelEndLevelUp = false;

		save.currentWeapon = player.getWeaponIndex();
		save.life = player.getHealth();
		save.armor = player.getArmor();
		save.ammoPellet = player.getPelletAmmo().getValue();
		save.ammoExplosive = player.getExplosiveAmmo().getValue();
		save.ammoEnergy = player.getEnergyAmmo().getValue();

		// rewards, weapon unlocks and map progress of the level
		new LevelCompletion().onLevelFinished();
		// the menus read the save back from its file
		save.clearLevelResults();

		GameEngine.settings.isAllowed("levelEnd", new String[] { level.codename });
	}
}
