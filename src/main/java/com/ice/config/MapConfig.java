/*
 * Loads MapProperties.xml through the engine's resource factory and turns each <list> child into a
 * GroupConfig stored under its name. getMap, getSprite and getTile return the groups named Map,
 * Sprite and Tile, or null when a group is absent.
 */
package com.ice.config;

import com.ice.world.xml.XmlDocument;
import com.ice.world.xml.XmlNode;
import com.ice.engine.GameEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapConfig {

	private final Map<String, GroupConfig> groups = new HashMap<String, GroupConfig>();

	private String gameName;

	public void load() {
		XmlDocument doc = new XmlDocument();
		doc.load(GameEngine.instance.resourceFactory.open("global", "xml", "MapProperties.xml"));
		load(doc.getRootNode());
	}

	public void load(XmlNode root) {
		groups.clear();

		gameName = root.getAttribute("game", "").toString();

		List<XmlNode> children = root.getChildren("list");
		for (int i = 0, size = children.size(); i < size; i++) {
			XmlNode node = children.get(i);
			GroupConfig group = new GroupConfig();
			group.load(node);
			// A later list with the same name replaces an earlier one, and lists without a name
			// attribute share the key "".
			groups.put(group.getName(), group);
		}
	}

	public GroupConfig getMap() {
		return groups.get("Map");
	}

	public GroupConfig getSprite() {
		return groups.get("Sprite");
	}

	public GroupConfig getTile() {
		return groups.get("Tile");
	}
}
