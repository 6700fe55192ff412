/*
 * Applies end-of-level progress to the current save once nothing remains to clear. It grants
 * one-time rewards for the active difficulty and unlocks weapons tied to the level id. For levels
 * not loaded from a save source, it also marks the next level discovered and the current one
 * completed. Fields are captured when the object is built, so it must be created after the current
 * level is set.
 */
package com.ice.snorms.progress;

import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.level.Player;
import com.ice.snorms.menu.GenericPopup;
import com.ice.snorms.menu.PopupManager;
import com.lorvovia.util.Language;

public class LevelCompletion
{

	/**
	 * These initializers run at construction and read the engine's current level and save state.
	 */
	private final LevelInfo level = GameEngine.instance.saveGame.getCurrentLevel();
	private final SaveGame save = GameEngine.instance.saveGame.getSaveGame();
	private final SaveGame.MapSave mapSave = save.getLevelProgress(level.id);

	/**
	 * Called only on the first non-Nightmare clear of this level. Besides ammo and numbered
	 * rewards, it can reveal other levels or unlock Nightmare on level 1.
	 */
	private void grantLevelRewards()
	{
		switch (level.id)
		{
			case 1:
				save.ammoPellet += 20;
				break;
			case 2:
				save.ammoPellet += 20;
				save.ammoEnergy += 100;
				break;
			case 4:
				save.ammoExplosive += 10;
				save.grantReward(1);
				break;
			case 9:
				save.getLevelProgress(14).discovered = true;
				break;
			case 11:
				save.grantReward(2);
				break;
			case 12:
				save.grantReward(3);
				break;
			case 13:
				PopupManager.enqueue(new GenericPopup(Language.get("nightmareUnlocked_title"), Language.get("nightmareUnlocked_text")));
				save.getLevelProgress(1).discoveredHard = true;
				break;
			case 17:
				save.grantReward(4);
				break;
			case 24:
				save.grantReward(6);
				break;
			case 28:
				save.grantReward(5);
				break;
			case 29:
				save.getLevelProgress(30).discovered = true;
				break;
			case 31:
				save.grantReward(6);
				break;
			case 33:
				save.grantReward(7);
				break;
			case 35:
				save.grantReward(8);
				break;
			case 37:
				save.grantReward(9);
				break;
			case 41:
				PopupManager.enqueue(new GenericPopup(Language.get("nightmareUnlocked_title"), Language.get("nightmareUnlocked_text")));
				save.getLevelProgress(1).discoveredHard = true;
				break;
		}
	}

	/**
	 * Nightmare counterpart: on a first Nightmare clear it only reveals the hard version of a
	 * linked level.
	 */
	private void grantHardRewards()
	{
		switch (level.id)
		{
			case 9:
				save.getLevelProgress(14).discoveredHard = true;
				break;
			case 29:
				save.getLevelProgress(30).discoveredHard = true;
				break;
		}
	}

	/**
	 * Weapon unlocks run on every qualifying finish, whether or not the level was already
	 * completed. On levels 13 and 33, Nightmare adds an extra weapon.
	 */
	private void unlockWeaponsAndMark()
	{
		switch (level.id)
		{
			case 1:
				save.unlockWeapon("WEAP_SHOTGUN");
				break;
			case 2:
				save.unlockWeapon("WEAP_LASER");
				break;
			case 4:
				save.unlockWeapon("WEAP_MISSILE");
				break;
			case 6:
				save.unlockWeapon("WEAP_MINIGUN");
				break;
			case 13:
				save.unlockWeapon("WEAP_BOUNCINGLASER");
				if (save.difficultySetting == SaveGame.DifficultySetting.Nightmare) save.unlockWeapon("WEAP_GUN");
				break;
			case 14:
				save.unlockWeapon("WEAP_GRENADE");
				break;
			case 18:
				save.unlockWeapon("WEAP_RIFLE");
				break;
			case 21:
				save.unlockWeapon("WEAP_BOUNCINGLASER");
				break;
			case 24:
				save.unlockWeapon("WEAP_DOUBLESHOTGUN");
				break;
			case 25:
				save.unlockWeapon("WEAP_ARTILLERY");
				break;
			case 30:
				save.unlockWeapon("WEAP_RAILGUN");
				break;
			case 33:
				save.unlockWeapon("WEAP_FRAGMISS");
				if (save.difficultySetting == SaveGame.DifficultySetting.Nightmare) save.unlockWeapon("WEAP_BOMBARDMENT");
				break;
			case 35:
				save.unlockWeapon("WEAP_CHAINLIGHT");
				break;
		}

		if (level.saveSource == null)
		{
			// The exit the player took selects the variant, so different exits can lead to
			// different next levels.
			int order = GameEngine.instance.saveGame.getSlot(level.episode).findOrder(level.id, Player.instance.getExitNb());
			// Skips both the -1 "not found" result and an order of 0.
			if (order > 0)
			{
				// This local shadows the field, which is why the save itself is reached through
				// this.save.
				SaveGame.MapSave save = this.save.getLevelProgress(order);

				if (this.save.difficultySetting == SaveGame.DifficultySetting.Nightmare) save.discoveredHard = true;
				else save.discovered = true;
			}

			// Sets completed last, so the checks in onLevelFinished still saw the flag as it was
			// before this run.
			if (save.difficultySetting == SaveGame.DifficultySetting.Nightmare) mapSave.completedHard = true;
			else mapSave.completed = true;
		}
	}

	public void onLevelFinished()
	{
		if (save.getRemainingCount() <= 0)
		{
			// Each difficulty has its own completed flag, so normal and Nightmare rewards are each
			// granted only while that flag is unset.
			if (save.difficultySetting != SaveGame.DifficultySetting.Nightmare && !mapSave.completed) grantLevelRewards();
			if (save.difficultySetting == SaveGame.DifficultySetting.Nightmare && !mapSave.completedHard) grantHardRewards();

			unlockWeaponsAndMark();
		}
	}
}
