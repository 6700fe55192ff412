/*
 * Holds the whole saved game as public fields and nested Weapon and MapSave records, converts it
 * to and from a small XML text, and works out the values the menus read. Menus and level code
 * change fields directly, so refresh must run after such changes to keep JsonInfo and JsonOptions
 * current; save runs it before writing. A level's results arrive through JsonInfo, and
 * clearLevelResults folds them into the character and the map records, then writes the save. Map
 * progress is made on demand by getLevelProgress, so reading a map that was never played adds an
 * empty entry.
 */
package com.ice.snorms.data;

import com.badlogic.gdx.files.FileHandle;
import com.ice.engine.GameEngine;
import com.ice.snorms.OptionsManager;
import com.ice.snorms.enemy.Enemy;
import com.ice.snorms.level.Player;
import com.ice.snorms.progress.LevelInfo;
import com.ice.world.xml.XmlDocument;
import com.ice.world.xml.XmlNode;
import com.ice.unit.ai.CombatUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's saved game: character level and stats, money, ammo, weapons, power-ups, the
 * progress on each map and the settings kept with the save. It is stored in the local file
 * save.xml through the SaveManager, as written by toXml and read back by loadFromXml.
 */
public class SaveGame {

	/** Difficulty chosen by the player; GameEngine maps it to 0..3. */
	public enum DifficultySetting {
		/**
		 * Stored by name in the save; an unknown name read back falls to Normal.
		 */
		Easy, Normal, Hard, Nightmare
	}

	/**
	 * An owned weapon: its codename, its level 0..20 and whether it is one of the active weapons
	 * taken into a level (assignement > 0).
	 */
	public static class Weapon {
		/** Levels at which the four upgrade parts of a weapon are fitted. */
		private static final int[] PART_LEVELS = { 5, 10, 15, 20 };

		public String codename;
		public int level = 0;
		/**
		 * Any value above 0 counts as active; unlockWeapon gives 1 while fewer than six weapons
		 * are active.
		 */
		public int assignement = 0;
		/**
		 * After refresh this is always the codename.
		 */
		public String basename = "";
		public String upgradename = "";
		/** Name of the upgrade table of each part once the weapon level has fitted it, else "". */
		public String part1Level = "";
		public String part2Level = "";
		public String part3Level = "";
		public String part4Level = "";

		public Weapon(String codename) {
			this.codename = codename;
			// Refreshing at once gives the part names even for a new weapon at level 0, where all
			// four are empty.
			refresh();
		}

		/**
		 * Works the names written into the level out of the weapon level: the fitted upgrade
		 * parts (from the weapon's static data) and the last one fitted.
		 */
		public void refresh() {
			// The level is clamped to 0..20 first, since loadFromXml sets it from the file
			// unchecked.
			if (level < 0) level = 0;
			if (level > 20) level = 20;
			basename = codename;
			upgradename = "";
			// Without a running engine, or without static data for the codename, no part is
			// fitted.
			WeaponInfo info = GameEngine.instance != null ? WeaponInfo.getWeapon(codename) : null;
			String[] parts = info == null ? new String[] { "", "", "", "" }
					: new String[] { info.partUpgrade1, info.partUpgrade2, info.partUpgrade3, info.partUpgrade4 };
			String[] fitted = new String[4];
			for (int i = 0; i < 4; i++) {
				// A part counts from its level on: at weapon level 12, parts 1 and 2 are fitted
				// and upgradename ends as part 2's name; a null part name counts as not fitted.
				fitted[i] = level >= PART_LEVELS[i] && parts[i] != null ? parts[i] : "";
				if (fitted[i].length() > 0) upgradename = fitted[i];
			}
			part1Level = fitted[0];
			part2Level = fitted[1];
			part3Level = fitted[2];
			part4Level = fitted[3];
		}
	}

	/** The progress on one map, by level id. */
	public static class MapSave {
		public boolean discovered = false;
		public boolean discoveredHard = false;
		public boolean completed = false;
		public boolean completedHard = false;
		/** Best completion percent (kills, boxes and secrets). */
		public byte completion = 0;
		/** Best time in seconds; Integer.MAX_VALUE while the map has not been finished. */
		public int timeAny = Integer.MAX_VALUE;
	}

	/** Number of maps (level ids 1..41). */
	private static final int MAP_COUNT = 41;
	/** Money granted by the end-of-level rewards 1..9. */
	private static final int[] REWARD_MONEY = { 0, 1000, 2000, 3000, 4000, 5000, 6000, 8000, 10000, 15000 };

	public String saveName = "Player";
	public long lastPlayed = 0;

	// character
	public int level = 1;
	public long exp = 0;
	public int levelUpPoints = 0;
	public int addMaxLife = 0;
	public int addMaxArmor = 0;
	public int addDamage = 0;
	public float life = 100.0F;
	public float armor = 0.0F;

	// economy and inventory
	public int money = 0;
	public int ammoPellet = 0;
	public int ammoExplosive = 0;
	public int ammoEnergy = 0;
	public int ammo4 = 0;
	public int currentWeapon = 0;
	public List<Weapon> weapons = new ArrayList<Weapon>();
	private final List<String> powerUpNames = new ArrayList<String>();

	// progress
	private final HashMap<Integer, MapSave> maps = new HashMap<Integer, MapSave>();
	/** Seconds played in all. */
	public long timePlayed = 0;
	public int dead = 0;
	public int monsterKilled = 0;
	public int noDamage = 0;

	// settings kept in the save
	public DifficultySetting difficultySetting = DifficultySetting.Normal;
	public boolean difficultyAsked = false;
	public boolean rateAsked = false;
	public boolean rateAskedFull = false;

	/**
	 * Figures for the menus kept per save and recomputed by refresh.
	 */
	public JsonInfo jsonInfo = new JsonInfo();
	public JsonOptions jsonOptions = new JsonOptions();

	/**
	 * A new save: level 1 with the gun, full life and the first map open.
	 */
	public SaveGame() {
		Weapon gun = new Weapon("WEAP_GUN");
		gun.assignement = 1;
		weapons.add(gun);
		// The first map starts open, and its progress entry is made here.
		getLevelProgress(1).discovered = true;
	}

	/**
	 * The save of the running game, as kept by the engine's OptionsManager; null before the
	 * engine has one.
	 */
	public static SaveGame getInstance() {
		if (GameEngine.instance == null || GameEngine.instance.saveGame == null) {
			return null;
		}
		return GameEngine.instance.saveGame.getSaveGame();
	}

	//
	// persistence
	//

	/** Writes this save to save.xml. */
	public void save() {
		// Refreshing first makes the derived values and the clamped life and armor current when
		// they are written.
		refresh();
		GameEngine.instance.saveGame.getGameStats().save(this);
	}

	/** Reads save.xml back into this save, then refreshes the derived values. */
	public void load() {
		FileHandle file = GameEngine.instance.saveGame.getGameStats().getSaveFile();
		// With no file yet the save keeps its current values; refresh runs either way.
		if (file.exists()) {
			loadFromXml(file.readString());
		}
		refresh();
	}

	/**
	 * Works the derived values out again: the options shown from the save, the shop prices and
	 * the ammo and power-up state of a running level.
	 */
	public void refresh() {
		OptionsManager manager = GameEngine.instance != null ? GameEngine.instance.saveGame : null;
		if (manager != null) {
			jsonOptions.controlsSize = manager.getOptions().androidControllerZoom;
			jsonOptions.musicVolume = manager.getOptions().musicVolume;
		}

		// Life and armor are clamped down to their maximums first, so the prices below are never
		// negative.
		if (life > getMaxLife()) life = getMaxLife();
		if (armor > getMaxArmor()) armor = getMaxArmor();
		// The cast applies to the rounded-up missing points, and each point then costs 10 (20 for
		// armor): max life 100 at 72.5 life gives ceil(27.5) = 28, so 280.
		jsonInfo.priceFullLife = (int) Math.ceil(getMaxLife() - life) * 10;
		jsonInfo.priceFullArmor = (int) Math.ceil(getMaxArmor() - armor) * 20;

		Player player = Player.instance;
		// In game means a player, an OptionsManager and a current level. Then ammo comes from the
		// player; otherwise it comes from the stored counts, with current equal to maximum.
		jsonInfo.isInGame = player != null && manager != null && manager.getCurrentLevel() != null;
		if (jsonInfo.isInGame) {
			jsonInfo.currentAmmoBullet = player.getPelletAmmo().getValue();
			jsonInfo.maxAmmoBullet = player.getPelletAmmo().getMaxValue();
			jsonInfo.currentAmmoEnergy = player.getEnergyAmmo().getValue();
			jsonInfo.maxAmmoEnergy = player.getEnergyAmmo().getMaxValue();
			jsonInfo.currentAmmoExplosive = player.getExplosiveAmmo().getValue();
			jsonInfo.maxAmmoExplosive = player.getExplosiveAmmo().getMaxValue();
			jsonInfo.powerUpRunning = !player.getActiveEffects().isEmpty();
			// Monsters are recounted from scratch over the items of the engine's soundRegistry,
			// counting each Enemy and each dead Enemy.
			jsonInfo.monstersTotal = jsonInfo.monstersKilled = 0;
			for (CombatUnit unit : GameEngine.instance.soundRegistry.getItems()) {
				if (unit instanceof Enemy) {
					jsonInfo.monstersTotal++;
					if (unit.isDead()) jsonInfo.monstersKilled++;
				}
			}
		} else {
			jsonInfo.currentAmmoBullet = jsonInfo.maxAmmoBullet = ammoPellet;
			jsonInfo.currentAmmoEnergy = jsonInfo.maxAmmoEnergy = ammoEnergy;
			jsonInfo.currentAmmoExplosive = jsonInfo.maxAmmoExplosive = ammoExplosive;
			jsonInfo.powerUpRunning = false;
		}

		// Nightmare opens once map 1 has its discoveredHard flag.
		jsonInfo.nightmareAvailable = getLevelProgress(1).discoveredHard;
		// The episode 3 extra shows once map e03m12 is completed; without the engine or that map
		// it stays hidden.
		LevelInfo lastMap = GameEngine.instance != null ? LevelInfo.findByCodename("e03m12") : null;
		jsonInfo.isFullEpisode3Visible = lastMap != null && getLevelProgress(lastMap.id).completed;

		// Weapons are refreshed last, so their part names follow any change of level.
		for (Weapon weapon : weapons) {
			weapon.refresh();
		}
	}

	/** One line describing the save, for the log. */
	public String getSummary() {
		return "SaveGame [name=" + saveName + ", level=" + level + ", exp=" + exp + ", money=" + money
				+ ", weapons=" + weapons.size() + ", difficulty=" + difficultySetting + ", progress="
				+ getProgress() + "%, timePlayed=" + timePlayed + "s]";
	}

	/**
	 * The save as XML: one element per value under a save root; weapons, maps, power-ups and
	 * unlocked achievements as lists. With indent, each element goes on its own line.
	 */
	public String toXml(boolean indent) {
		// Without indent the whole save is one line. Values go in as their Java string form, and
		// only saveName, codenames and power-up names are escaped.
		String nl = indent ? "\n" : "";
		StringBuilder b = new StringBuilder();
		b.append("<save>").append(nl);
		element(b, "saveName", escape(saveName), nl);
		element(b, "lastPlayed", lastPlayed, nl);
		element(b, "playerLevel", level, nl);
		element(b, "exp", exp, nl);
		element(b, "levelUpPoints", levelUpPoints, nl);
		element(b, "addMaxLife", addMaxLife, nl);
		element(b, "addMaxArmor", addMaxArmor, nl);
		element(b, "addDamage", addDamage, nl);
		element(b, "life", life, nl);
		element(b, "armor", armor, nl);
		element(b, "money", money, nl);
		element(b, "ammoPellet", ammoPellet, nl);
		element(b, "ammoExplosive", ammoExplosive, nl);
		element(b, "ammoEnergy", ammoEnergy, nl);
		element(b, "ammo4", ammo4, nl);
		element(b, "currentWeapon", currentWeapon, nl);
		element(b, "timePlayed", timePlayed, nl);
		element(b, "dead", dead, nl);
		element(b, "monsterKilled", monsterKilled, nl);
		element(b, "noDamage", noDamage, nl);
		// The enum is written by its name, which loadFromXml matches back.
		element(b, "difficultySetting", difficultySetting, nl);
		element(b, "difficultyAsked", difficultyAsked, nl);
		element(b, "rateAsked", rateAsked, nl);
		element(b, "rateAskedFull", rateAskedFull, nl);
		// The current episode lives in JsonInfo but is kept with the save.
		element(b, "currentEpisode", jsonInfo.currentEpisode, nl);

		b.append("<weapons>").append(nl);
		for (Weapon w : weapons) {
			b.append("<weapon codename=\"").append(escape(w.codename)).append("\" level=\"").append(w.level)
					.append("\" assignement=\"").append(w.assignement).append("\"/>").append(nl);
		}
		b.append("</weapons>").append(nl);

		b.append("<maps>").append(nl);
		// Every map id from 1 to 41 is written, even untouched ones, which creates their progress
		// entries as a side effect; ids outside that range are not written.
		for (int id = 1; id <= MAP_COUNT; id++) {
			MapSave m = getLevelProgress(id);
			b.append("<map id=\"").append(id).append("\" discovered=\"").append(m.discovered)
					.append("\" discoveredHard=\"").append(m.discoveredHard).append("\" completed=\"")
					.append(m.completed).append("\" completedHard=\"").append(m.completedHard)
					.append("\" completion=\"").append(m.completion).append("\" timeAny=\"").append(m.timeAny)
					.append("\"/>").append(nl);
		}
		b.append("</maps>").append(nl);

		b.append("<powerUps>").append(nl);
		for (String name : powerUpNames) {
			element(b, "powerUp", escape(name), nl);
		}
		b.append("</powerUps>").append(nl);

		b.append("<achievements>").append(nl);
		if (Achievement.list != null) {
			// Only unlocked achievements are written, by id name, and none is written before
			// Achievement.list exists.
			for (Achievement a : Achievement.list) {
				if (a.completed) element(b, "achievement", a.id.name(), nl);
			}
		}
		b.append("</achievements>").append(nl);

		b.append("</save>").append(nl);
		return b.toString();
	}

	/**
	 * Reads a save written by toXml. A value missing from the file keeps the value of a new save.
	 */
	public void loadFromXml(String xml) {
		XmlDocument doc = new XmlDocument();
		doc.load(xml);
		XmlNode root = doc.getRootNode();
		// A fresh save supplies some of the defaults; it is built only for its values and then
		// dropped.
		SaveGame d = new SaveGame();

		saveName = root.getChildText("saveName", d.saveName).toString();
		lastPlayed = root.getChildText("lastPlayed", "0").getLong();
		level = root.getChildText("playerLevel", "1").getInt();
		exp = root.getChildText("exp", "0").getLong();
		levelUpPoints = root.getChildText("levelUpPoints", "0").getInt();
		addMaxLife = root.getChildText("addMaxLife", "0").getInt();
		addMaxArmor = root.getChildText("addMaxArmor", "0").getInt();
		addDamage = root.getChildText("addDamage", "0").getInt();
		life = root.getChildText("life", "" + d.life).getFloat();
		armor = root.getChildText("armor", "" + d.armor).getFloat();
		money = root.getChildText("money", "0").getInt();
		ammoPellet = root.getChildText("ammoPellet", "" + d.ammoPellet).getInt();
		ammoExplosive = root.getChildText("ammoExplosive", "0").getInt();
		ammoEnergy = root.getChildText("ammoEnergy", "0").getInt();
		ammo4 = root.getChildText("ammo4", "0").getInt();
		currentWeapon = root.getChildText("currentWeapon", "0").getInt();
		timePlayed = root.getChildText("timePlayed", "0").getLong();
		dead = root.getChildText("dead", "0").getInt();
		monsterKilled = root.getChildText("monsterKilled", "0").getInt();
		noDamage = root.getChildText("noDamage", "0").getInt();
		String difficulty = root.getChildText("difficultySetting", d.difficultySetting.name()).toString();
		difficultySetting = d.difficultySetting;
		for (DifficultySetting setting : DifficultySetting.values()) {
			if (setting.name().equals(difficulty)) difficultySetting = setting;
		}
		difficultyAsked = root.getChildText("difficultyAsked", "false").getBoolean();
		rateAsked = root.getChildText("rateAsked", "false").getBoolean();
		rateAskedFull = root.getChildText("rateAskedFull", "false").getBoolean();
		jsonInfo.currentEpisode = root.getChildText("currentEpisode", "1").getInt();

		// The weapon list is replaced only when the file has a weapons element; without one, the
		// current list stays.
		if (root.getChild("weapons") != null) {
			weapons.clear();
			for (XmlNode node : root.getChildren("weapon")) {
				String codename = node.getAttribute("codename", "").toString();
				// Empty codenames and repeats of a codename already read are skipped, so the first
				// entry wins.
				if (codename.length() == 0 || findWeapon(codename) != null) continue;
				Weapon w = new Weapon(codename);
				w.level = node.getAttribute("level", "0").getInt();
				w.assignement = node.getAttribute("assignement", "0").getInt();
				// Refreshing after the level is set clamps the level and fits the part names to
				// it.
				w.refresh();
				weapons.add(w);
			}
		}

		// Maps are likewise replaced only when a maps element exists; a map without an id lands
		// under id 0.
		if (root.getChild("maps") != null) {
			maps.clear();
			for (XmlNode node : root.getChildren("map")) {
				MapSave m = getLevelProgress(node.getAttribute("id", "0").getInt());
				m.discovered = node.getAttribute("discovered", "false").getBoolean();
				m.discoveredHard = node.getAttribute("discoveredHard", "false").getBoolean();
				m.completed = node.getAttribute("completed", "false").getBoolean();
				m.completedHard = node.getAttribute("completedHard", "false").getBoolean();
				// Completion is narrowed to a byte, so values outside its range wrap; values from
				// clearLevelResults stay within 0..100.
				m.completion = (byte) node.getAttribute("completion", "0").getInt();
				m.timeAny = node.getAttribute("timeAny", "" + Integer.MAX_VALUE).getInt();
			}
		}

		// Power-ups are always replaced, so a file without any leaves the list empty.
		powerUpNames.clear();
		for (XmlNode node : root.getChildren("powerUp")) {
			powerUpNames.add(node.getText("").toString());
		}

		// Achievements read back are only marked complete: no money is paid, none already complete
		// is cleared, and all are skipped if Achievement.init has not run.
		if (Achievement.list != null) {
			for (XmlNode node : root.getChildren("achievement")) {
				String id = node.getText("").toString();
				for (Achievement a : Achievement.list) {
					if (a.id.name().equals(id)) a.completed = true;
				}
			}
		}
	}

	//
	// character
	//

	/** Total experience needed to reach a level: 1000 for level 2, 3000 for 3, 6000 for 4... */
	private static long xpForLevel(int level) {
		// Level L needs 500 * L * (L - 1), computed in a long.
		return 500L * level * (level - 1);
	}

	/** Adds experience; each level reached gives one level-up point. */
	public void addXp(int xp) {
		exp += xp;
		// The loop lets a big gain cross several levels: from level 1 with 0 exp, adding 3500
		// passes 1000 and 3000 but not 6000, which gives level 3 and two points.
		while (exp >= xpForLevel(level + 1)) {
			level++;
			levelUpPoints++;
		}
	}

	public int getMaxLife() {
		// Each addMaxLife point adds 10, so two points give 120.
		return 100 + addMaxLife * 10;
	}

	public int getMaxArmor() {
		// Each addMaxArmor point adds one to the base of 50.
		return 50 + addMaxArmor;
	}

	public int getMaxStamina() {
		return 100;
	}

	/** Damage bonus in percent, added to the weapon damage stat. */
	public int getDamageMultiplier() {
		// Gives 5 percent per addDamage point, so 3 points give 15.
		return addDamage * 5;
	}

	//
	// inventory
	//

	public List<String> getPowerUpNames() {
		// The live list is returned, so callers change the saved power-ups through it.
		return powerUpNames;
	}

	private Weapon findWeapon(String codename) {
		for (Weapon w : weapons) {
			if (w.codename.equals(codename)) return w;
		}
		return null;
	}

	/**
	 * Adds a weapon to the owned ones; a weapon already owned is left as it is. It becomes active
	 * while fewer than six weapons are active.
	 */
	public void unlockWeapon(String codename) {
		if (findWeapon(codename) != null) return;
		Weapon w = new Weapon(codename);
		int active = 0;
		for (Weapon owned : weapons) {
			if (owned.assignement > 0) active++;
		}
		// With six weapons active already, the new weapon is owned but left inactive.
		w.assignement = active < 6 ? 1 : 0;
		weapons.add(w);
	}

	/** Grants the end-of-level reward 1..9, paid in money. */
	public void grantReward(int reward) {
		// Index 0 of the table is a placeholder, so reward 3 pays 3000, and numbers outside 1..9
		// pay nothing.
		if (reward > 0 && reward < REWARD_MONEY.length) {
			money += REWARD_MONEY[reward];
		}
	}

	//
	// progress
	//

	/** The progress on a map, made on first use. */
	public MapSave getLevelProgress(int levelId) {
		MapSave m = maps.get(levelId);
		if (m == null) {
			// A map never seen before gets a blank record that is kept, so lookups always return
			// the same object for an id.
			m = new MapSave();
			maps.put(levelId, m);
		}
		return m;
	}

	/**
	 * The number of things still to settle before a finished level may be recorded: 1 while the
	 * player has not chosen a difficulty (the rewards depend on it), else 0.
	 */
	public int getRemainingCount() {
		return difficultyAsked ? 0 : 1;
	}

	/** Completion over every map, in percent. */
	public int getProgress() {
		return completionOf(0);
	}

	/** Completion over the maps of one episode, in percent. */
	public int getEpisodePercent(int episode) {
		return completionOf(episode);
	}

	/**
	 * Average best completion of the maps of an episode (0 for all), a map never finished
	 * counting 0.
	 */
	private int completionOf(int episode) {
		int count = 0;
		int total = 0;
		if (GameEngine.instance == null) return 0;
		// Maps are counted from LevelInfo, not from this save, so a map never played still counts
		// toward the average.
		for (Map.Entry<String, LevelInfo> entry : LevelInfo.getAll().entrySet()) {
			LevelInfo info = entry.getValue();
			if (episode != 0 && info.episode != episode) continue;
			count++;
			MapSave m = getLevelProgress(info.id);
			// Only completed maps add their completion, and integer division then rounds down:
			// 100, 50 and one unfinished map give 150 / 3 = 50.
			if (m.completed || m.completedHard) total += m.completion;
		}
		return count == 0 ? 0 : total / count;
	}

	/**
	 * Settles the results of the level just cleared (written by LevelExitDialog, which also runs
	 * the level's rewards, unlocks and map progress, and settles them here before the menus are
	 * built) into the save: experience (levelEndLevelUp tells whether a level was gained), money,
	 * kills, play time and the map's best completion and best time, and saves. The results stay
	 * for the end-of-level screen to show; they are settled once per level exit.
	 */
	public void clearLevelResults() {
		// Runs only while a level exit is pending and names a map; resetting the exit number makes
		// a second call do nothing.
		if (JsonInfo.staticLevelEndExitNb <= 0 || jsonInfo.levelEndMap == null) {
			return;
		}
		JsonInfo.staticLevelEndExitNb = 0;

		int oldLevel = level;
		addXp(jsonInfo.levelEndXp);
		jsonInfo.levelEndLevelUp = level > oldLevel;
		money += jsonInfo.levelEndMoney + jsonInfo.levelEndMinesMoney;
		monsterKilled += jsonInfo.monstersKilled;
		timePlayed += jsonInfo.levelEndTime;

		LevelInfo info = LevelInfo.findByCodename(jsonInfo.levelEndMap);
		if (info != null) {
			// Kills, boxes and secrets count equally: 8 of 10 kills, 3 of 4 boxes and no secrets
			// at all give (80 + 75 + 100) / 3 = 85.
			int completion = (percent(jsonInfo.monstersKilled, jsonInfo.monstersTotal)
					+ percent(jsonInfo.boxesPicked, jsonInfo.boxesTotal)
					+ percent(jsonInfo.secretsDiscovered, jsonInfo.secretsTotal)) / 3;
			MapSave map = getLevelProgress(info.id);
			// Only a better completion or a faster time replaces the stored best, and a first
			// finish always beats Integer.MAX_VALUE.
			if (completion > map.completion) map.completion = (byte) completion;
			if (jsonInfo.levelEndTime < map.timeAny) map.timeAny = jsonInfo.levelEndTime;
		}
		// Saving also runs refresh, so the menus see the new money and level.
		save();
	}

	/** part of whole in percent; 100 when there is nothing to count. */
	private static int percent(int part, int whole) {
		// An empty category counts as full, so it cannot pull completion down, and the cap keeps
		// an overcount at 100.
		return whole <= 0 ? 100 : Math.min(100, part * 100 / whole);
	}

	//
	// xml helpers
	//

	private static void element(StringBuilder b, String tag, Object value, String nl) {
		// The value is appended as it is, so a caller passes text through escape first when it may
		// hold markup.
		b.append('<').append(tag).append('>').append(value).append("</").append(tag).append('>').append(nl);
	}

	private static String escape(String text) {
		if (text == null) return "";
		// Ampersands are replaced first, so the entities added afterwards are not escaped again;
		// null becomes an empty string.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
