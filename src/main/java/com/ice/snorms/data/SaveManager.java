package com.ice.snorms.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.ice.core.Log2;
import com.ice.engine.GameEngine;

/**
 * Loads and saves the save game file
 */
public class SaveManager {
	/**
	 * Return the save file
	 */
	public FileHandle getSaveFile() {
		// The save file lives in local storage under a fixed name.
		return Gdx.files.local("save.xml");
	}

	/** Save the save game with an uptodate time */
	public void save(SaveGame savedGame) {
		// update some additional information
		{
			int nb_full_weapons = 0;

			for (SaveGame.Weapon weapon : savedGame.weapons) {
				if (weapon.level >= 20) {
					nb_full_weapons++;
				}
			}

			// mark achievements for fully upgraded weapons
			if (nb_full_weapons >= 1) {
				Achievement.list[AchievementId.FullWeapon1.index].unlock(false);
			}
			if (nb_full_weapons >= 3) {
				Achievement.list[AchievementId.FullWeapon2.index].unlock(false);
			}
			if (nb_full_weapons >= 6) {
				Achievement.list[AchievementId.FullWeapon3.index].unlock(false);
			}
		}

		// force the last played time to save
		savedGame.lastPlayed = System.currentTimeMillis();

		String saveXml = savedGame.toXml(false);
		getSaveFile().writeString(saveXml, false);
	}

	/**
	 * Load the save game, when missing generate it
	 */
	public SaveGame load() {
		Log2.logDebug("getSaveGame");

		FileHandle saveFile = getSaveFile();
		SaveGame game = new SaveGame();
		if (!saveFile.exists()) {
			Log2.logDebug("Creating save file");
			save(game);
		}

		game.loadFromXml(saveFile.readString());
		return game;
	}

	/**
	 * True while no campaign level is running (title and demo maps), where enemies stay at
	 * level 1.
	 */
	public boolean isTutorial() {
		return GameEngine.instance.saveGame.getCurrentLevel() == null;
	}

	/** Cheats are on in debug mode (switched on from the stats dialog). */
	public boolean isCheatsEnabled() {
		return GameEngine.debugEnabled;
	}

	/** Secrets of the running level, kept in the current save's level results. */
	public int getSecretTotal() {
		return SaveGame.getInstance().jsonInfo.secretsTotal;
	}

	public void setSecretTotal(int secretTotal) {
		SaveGame.getInstance().jsonInfo.secretsTotal = secretTotal;
	}

	public int getSecretsFound() {
		return SaveGame.getInstance().jsonInfo.secretsDiscovered;
	}

	public void setSecretsFound(int secretsFound) {
		SaveGame.getInstance().jsonInfo.secretsDiscovered = secretsFound;
	}
}
