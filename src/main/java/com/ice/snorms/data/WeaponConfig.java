package com.ice.snorms.data;

import com.ice.engine.GameEngine;
import com.ice.world.xml.XmlDocument;
import com.ice.world.xml.XmlNode;
import com.ice.world.xml.XmlValue;

import java.util.HashMap;
import java.util.List;

/**
 * Handle the weapon settings obtained by loading the Weapons.xml configuration
 */
public class WeaponConfig {
	private final HashMap<String, XmlNode> attributes = new HashMap<String, XmlNode>();
	private final HashMap<String, XmlNode> sounds = new HashMap<String, XmlNode>();

	/**
	 * Load the xml with the weapon configuration
	 */
	public static void loadWeapons() {
		// Clearing first makes a reload replace all definitions instead of merging them.
		GameEngine.instance.getSpriteDefinitions().clear();

		XmlDocument doc = new XmlDocument();
		doc.load(GameEngine.instance.resourceFactory.open("global",
				"xml", "Weapons.xml"));
		List<XmlNode> nodes = doc.getRootNode().getChildren("weapon");
		int nb_st = nodes.size();
		for (int ist = 0; ist < nb_st; ist++) {
			XmlNode actorNode = nodes.get(ist);

			// create the actor map
			WeaponConfig map = new WeaponConfig();

			// read actor codename
			String codename = actorNode.getAttribute("codename", "")
					.toString();

			//
			// read sounds
			//

			XmlNode soundNode = actorNode.getChild("sounds");
			// Each weapon needs a sounds child; sound entries with the same name overwrite one
			// another.
			List<XmlNode> soundNodes = soundNode.getChildren("sound");

			int nb_sst = soundNodes.size();
			for (int isst = 0; isst < nb_sst; isst++) {
				XmlNode node = soundNodes.get(isst);
				String name = node.getAttribute("name", "").toString();
				map.getSounds().put(name, node);
			}

			//
			// read remaining attributes
			//

			// read everything left
			List<XmlNode> otherNodes = actorNode.getChildren("*");
			int nb_ost = otherNodes.size();
			for (int ost = 0; ost < nb_ost; ost++) {
				XmlNode node = otherNodes.get(ost);
				map.getAttributes().put(node.getTagName(), node);
			}

			// add the map in the global map data of the game
			GameEngine.instance.getSpriteDefinitions().put(codename, map);
		}
	}

	/**
	 * Accessors to sounds/attributes of the weapon
	 */
	public XmlValue getSound(String name, String attrName) {
		if (sounds.containsKey(name)) {
			return sounds.get(name).getText(attrName);
		}

		return new XmlValue(name, attrName, attrName);
	}

	public XmlValue getAttribute(String name, String attrName) {
		XmlValue value;

		if (attributes.containsKey(name)) {
			value = attributes.get(name).getText(attrName);
		} else {
			value = new XmlValue(name, attrName, attrName);
		}

		return value;
	}


	//
	// GETTERS
	//

	public HashMap<String, XmlNode> getAttributes() {
		return attributes;
	}

	public HashMap<String, XmlNode> getSounds() {
		return sounds;
	}
}
