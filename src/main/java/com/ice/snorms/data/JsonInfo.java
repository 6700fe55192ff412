/*
 * A plain holder of figures for the menus, one per SaveGame. Counts, prices, ammo and the last
 * level-end results are public fields written by SaveGame and the level code. The constructor
 * fills the upgrade price table and the fixed list of power-ups that can be bought. Only the exit
 * number is static, shared by every instance.
 */
package com.ice.snorms.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The figures the menus show about the current save and the last finished level: level-end
 * results, level counts, shop prices and ammo. SaveGame.refresh() works the derived values out;
 * the level-end results are set when a level ends.
 */
public class JsonInfo {
	/**
	 * A power-up that can be bought in game: its PowerUpSlot type name and its price.
	 */
	public static class ConsumableInfo {
		public final String name;
		public final int price;

		public ConsumableInfo(String name, int price) {
			this.name = name;
			this.price = price;
		}
	}

	/** Exit number of the level that ended last; 0 while no level has ended. */
	public static int staticLevelEndExitNb = 0;

	// level-end results
	public String levelEndMap = null;
	/** Seconds spent in the finished level. */
	public int levelEndTime = 0;
	public int levelEndXp = 0;
	public boolean levelEndLevelUp = false;
	public int levelEndMoney = 0;
	/**
	 * Mines money is added to the save on top of levelEndMoney.
	 */
	public int levelEndMinesMoney = 0;

	// counts in the current or last level
	public int monstersKilled = 0;
	public int monstersTotal = 0;
	public int boxesPicked = 0;
	public int boxesTotal = 0;
	public int secretsDiscovered = 0;
	public int secretsTotal = 0;

	public int currentEpisode = 1;

	/**
	 * These two flags are set by SaveGame.refresh from map progress.
	 */
	public boolean isFullEpisode3Visible = false;
	public boolean isInGame = false;
	public boolean nightmareAvailable = false;
	/**
	 * True while the player has an active effect in a running level.
	 */
	public boolean powerUpRunning = false;

	// prices
	public int priceAmmoBullet = 100;
	public int priceAmmoEnergy = 150;
	public int priceAmmoExplosive = 200;
	/**
	 * SaveGame.refresh works these two prices out from the missing life and armor points.
	 */
	public int priceFullLife = 0;
	public int priceFullArmor = 0;

	// ammo
	public int currentAmmoBullet = 0;
	public int maxAmmoBullet = 0;
	public int currentAmmoEnergy = 0;
	public int maxAmmoEnergy = 0;
	public int currentAmmoExplosive = 0;
	public int maxAmmoExplosive = 0;

	/** Price of raising a weapon from level i to i + 1, for i = 0..19. */
	public int[] weaponUpgradePrices = new int[20];

	public List<ConsumableInfo> consumablesInfo = new ArrayList<ConsumableInfo>();

	/** Zeroes the kill, box and secret counts before a level is built. */
	public void clearLevelCounts() {
		// Only the counts are zeroed; prices, ammo and level-end results stay as they are.
		monstersKilled = monstersTotal = 0;
		boxesPicked = boxesTotal = 0;
		secretsDiscovered = secretsTotal = 0;
	}

	public JsonInfo() {
		for (int i = 0; i < weaponUpgradePrices.length; i++) {
			// Prices grow quadratically: level 0 costs 500, 1 costs 1000, 2 costs 2000, and 19
			// costs 500 + 250 * 380 = 95500.
			weaponUpgradePrices[i] = 500 + 250 * i * (i + 1);
		}
		// Listed in order of price, cheapest first.
		consumablesInfo.add(new ConsumableInfo("SmallLifePowerUp", 500));
		consumablesInfo.add(new ConsumableInfo("BigLifePowerUp", 1500));
		consumablesInfo.add(new ConsumableInfo("ArmorPowerUp", 1500));
		consumablesInfo.add(new ConsumableInfo("DamageBoostPowerUp", 2500));
		consumablesInfo.add(new ConsumableInfo("DeflectorPowerUp", 3000));
		consumablesInfo.add(new ConsumableInfo("DecoyPowerUp", 3000));
		consumablesInfo.add(new ConsumableInfo("MatrixPowerUp", 4000));
		consumablesInfo.add(new ConsumableInfo("InvisiblePowerUp", 5000));
		consumablesInfo.add(new ConsumableInfo("InvinciblePowerUp", 6000));
	}
}
