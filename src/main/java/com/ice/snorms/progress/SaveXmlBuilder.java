/*
 * Builds the XML tree that LevelLoader consumes. The level document comes either from the level's
 * save source (a gzip file or a raw stream) or from episode resources. A player node is then
 * appended with the save's stats, ammo and weapons.
 */
package com.ice.snorms.progress;

import com.ice.core.LcgRandom;
import com.ice.core.Log2;
import com.ice.world.xml.XmlDocument;
import com.ice.world.xml.XmlNode;
import com.ice.world.xml.XmlValue;
import com.ice.engine.GameEngine;
import com.ice.game.error.GameException;
import com.ice.snorms.data.SaveGame;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class SaveXmlBuilder
{

	public static XmlNode buildSaveXml()
	{
		XmlDocument doc = new XmlDocument();
		LevelInfo levelInfo = GameEngine.instance.saveGame.getCurrentLevel();

		if (levelInfo.saveSource != null)
		{
			try
			{
				Log2.logInfo("Loading from compressed file");
				// A file takes precedence over a stream. If neither is set, the document is left
				// unloaded.
				if (levelInfo.saveSource.file != null) try
				{
					doc.load(new GZIPInputStream(new FileInputStream(levelInfo.saveSource.file)));
				}
				catch (IOException ex)
				{
					// The IOException is wrapped here, and the outer catch then wraps that
					// GameException again.
					throw new GameException(ex);
				}
				else if (levelInfo.saveSource.stream != null) doc.load(levelInfo.saveSource.stream);
			}
			catch (Exception ex)
			{
				throw new GameException(ex);
			}
		}
		else
		{
			loadLevelXml("episode" + levelInfo.episode, levelInfo.codename, doc);
		}

		XmlNode root = doc.getRootNode();
		SaveGame save = GameEngine.instance.saveGame.getSaveGame();

		XmlNode player = root.addChild("player");
		XmlNode name = player.addChild("name");
		XmlNode level = player.addChild("playerLevel");
		XmlNode startLife = player.addChild("startLife");
		XmlNode maxLife = player.addChild("maxLife");
		XmlNode damageMultiplier = player.addChild("damageMultiplier");
		XmlNode maxStamina = player.addChild("maxStamina");
		XmlNode maxArmor = player.addChild("maxArmor");
		XmlNode startArmor = player.addChild("startArmor");
		XmlNode difficulty = player.addChild("difficulty");
		XmlNode rnd = player.addChild("rnd");

		name.setText(new XmlValue("", save.saveName + "", ""));
		level.setText(new XmlValue("", save.level + "", ""));

		// Start life is capped at the maximum. The int cast drops any fraction, so 57.8 is written
		// as 57.
		if (save.life < save.getMaxLife()) startLife.setText(new XmlValue("", (int) save.life + "", ""));
		else startLife.setText(new XmlValue("", save.getMaxLife() + "", ""));

		maxLife.setText(new XmlValue("", save.getMaxLife() + "", ""));
		damageMultiplier.setText(new XmlValue("", save.getDamageMultiplier() + "", ""));
		maxStamina.setText(new XmlValue("", save.getMaxStamina() + "", ""));
		maxArmor.setText(new XmlValue("", save.getMaxArmor() + "", ""));
		startArmor.setText(new XmlValue("", (int) save.armor + "", ""));
		difficulty.setText(new XmlValue("", "0", ""));
		// Writes a fresh random value below the 0x400 (1024) bound for each build.
		rnd.setText(new XmlValue("", LcgRandom.instance.systemRandomInt(0x400) + "", ""));

		// Resets the engine level as a side effect, after the stat nodes are written and before
		// ammo and weapons.
		GameEngine.instance.resetLevel();

		XmlNode ammos = player.addChild("ammos");

		ammos.addChild("AMMO_CARTRIDGE").setText(new XmlValue("", save.ammoPellet + "", ""));
		ammos.addChild("AMMO_EXPLOSIVE").setText(new XmlValue("", save.ammoExplosive + "", ""));
		ammos.addChild("AMMO_ENERGYCELL").setText(new XmlValue("", save.ammoEnergy + "", ""));

		player.addChild("uniqueItems");

		XmlNode weapons = player.addChild("weapons");
		List<SaveGame.Weapon> weaponList = save.weapons;
		
		int weaponsSize = weaponList.size();
		// Counts every weapon in list order, assigned or not, so the written assignement is the
		// 1-based list position rather than w.assignement. For example, with [A unassigned, B
		// assigned], B is written as 2.
		int fastAssignment = 0;

		for (int i = 0; i < weaponsSize; i++)
		{
			SaveGame.Weapon w = weaponList.get(i);

			++fastAssignment;

			XmlNode weapon = weapons.addChild("weapon");
			
			// Unassigned weapons get only a weaponLevel child, with no codename or upgrades.
			if (w.assignement > 0)
			{
				XmlNode assignment = weapon.addChild("assignement");
				XmlNode codename = weapon.addChild("codename");
				XmlNode basename = weapon.addChild("basename");
				XmlNode upgradename = weapon.addChild("upgradename");
				XmlNode upgrade1 = weapon.addChild("upgrade1");
				XmlNode upgrade2 = weapon.addChild("upgrade2");
				XmlNode upgrade3 = weapon.addChild("upgrade3");
				XmlNode upgrade4 = weapon.addChild("upgrade4");

				assignment.setText(new XmlValue("", fastAssignment + "", ""));
				codename.setText(new XmlValue("", w.codename + "", ""));
				basename.setText(new XmlValue("", w.basename + "", ""));
				upgradename.setText(new XmlValue("", w.upgradename + "", ""));
				upgrade1.setText(new XmlValue("", w.part1Level + "", ""));
				upgrade2.setText(new XmlValue("", w.part2Level + "", ""));
				upgrade3.setText(new XmlValue("", w.part3Level + "", ""));
				upgrade4.setText(new XmlValue("", w.part4Level + "", ""));
			}

			weapon.addChild("weaponLevel").setText(new XmlValue("", w.level + "", ""));
		}

		return root;
	}

	/**
	 * Tries "<codename>-top.gz" (gunzipped), then "<codename>-top" read as-is, then
	 * "<codename>-top.xml".
	 */
	private static void loadLevelXml(String episode, String codename, XmlDocument doc)
	{
		// true when the fallback file without extension is read as-is
		boolean isUncompressed = false;

		InputStream inputStream = GameEngine.instance.resourceFactory.open("levels", episode, codename + "-top" + ".gz");
		if (inputStream == null)
		{
			inputStream = GameEngine.instance.resourceFactory.open("levels", episode, codename + "-top");
			// Set before knowing whether the second open succeeded. If it returned null, the .xml
			// branch below is taken and the flag goes unused.
			isUncompressed = true;
		}

		// The folder and level name are recorded whichever file variant is eventually read.
		GameEngine.instance.levelSelection.setFolder(episode);
		GameEngine.instance.levelSelection.setLevelName(codename + "-top");

		if (inputStream == null)
		{
			InputStream xmlStream = GameEngine.instance.resourceFactory.open("levels", episode, codename + "-top" + ".xml");

			Log2.logInfo("Loading from uncompressed file");
			doc.load(xmlStream);
		}
		else
		{
			Log2.logInfo("Loading from compressed file " + codename + "-top");
			try
			{
				if (isUncompressed) doc.load(inputStream);
				else doc.load(new GZIPInputStream(inputStream));
			}
			catch (IOException ex)
			{
				throw new GameException(ex);
			}
		}
	}
}
