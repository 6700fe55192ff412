/*
 * Keeps a static cache of weapon descriptions from staticData.xml, keyed by codename. The first
 * lookup fills the cache from each Weapon node, reading the codename, the name and four
 * part-upgrade strings, with missing ones left empty.
 */
package com.ice.snorms.data;

import com.ice.a.draw.Bitmap;
import com.ice.engine.GameEngine;
import com.ice.world.xml.XmlDocument;
import com.ice.world.xml.XmlNode;

import java.util.HashMap;
import java.util.List;

/**
 * Extracted data from xml for the weapon description
 */
public class WeaponInfo {
	/**
	 * Shared by every caller, and filled only by loadAll.
	 */
	private static final HashMap<String, WeaponInfo> weaponsByCodename = new HashMap<String, WeaponInfo>();

	public String codename;

	public String name;

	public String partUpgrade1;

	public String partUpgrade2;

	public String partUpgrade3;

	public String partUpgrade4;

	private Bitmap model = null;

	/**
	 * Accessor of weapon info
	 */
	public static WeaponInfo getWeapon(String codename) {
		// Loading depends on the map being empty, so a file with no Weapon nodes makes every call
		// load again.
		if (weaponsByCodename.size() == 0) {
			loadAll();
		}

		// An unknown codename returns null.
		return weaponsByCodename.get(codename);
	}

	/**
	 * Load every static data
	 */
	private static void loadAll() {
		// Weapons with the same codename overwrite each other, so the last one in the file wins.
		weaponsByCodename.clear();

		XmlDocument weaponsXml = new XmlDocument();
		weaponsXml.load(GameEngine.instance.resourceFactory.open("offline",
				"data", "staticData.xml"));
		List<XmlNode> allWeaponNodes = weaponsXml.getRootNode().getChildren(
				"Weapon");
		int nb_st = allWeaponNodes.size();
		for (int ist = 0; ist < nb_st; ist++) {
			XmlNode weaponNode = allWeaponNodes.get(ist);

			WeaponInfo weaponInfo = new WeaponInfo();
			weaponInfo.codename = weaponNode.getChildText("codename", "")
					.toString();
			weaponInfo.name = weaponNode.getChildText("name", "").toString();
			weaponInfo.partUpgrade1 = weaponNode.getChildText("partUpgrade1", "")
					.toString();
			weaponInfo.partUpgrade2 = weaponNode.getChildText("partUpgrade2", "")
					.toString();
			weaponInfo.partUpgrade3 = weaponNode.getChildText("partUpgrade3", "")
					.toString();
			weaponInfo.partUpgrade4 = weaponNode.getChildText("partUpgrade4", "")
					.toString();

			// add into map
			weaponsByCodename.put(weaponInfo.codename, weaponInfo);
		}
	}
}
