/*
 * Parses Model.xml into two maps of StatMap entries, one for the children of global and one for
 * the children of actors, each keyed by the entry's name. When two entries share a name, the later
 * one replaces the earlier one. calculateUpgradedValue reads actor entries through the engine's
 * game data, not through a particular instance.
 */
package com.ice.snorms.data;

import com.ice.engine.GameEngine;
import com.ice.world.xml.XmlDocument;
import com.ice.world.xml.XmlNode;

import java.util.HashMap;
import java.util.List;

public class ModelConfig {
	private final HashMap<String, StatMap> globalEntries = new HashMap<String, StatMap>();
	private final HashMap<String, StatMap> actorEntries = new HashMap<String, StatMap>();

	public ModelConfig() {
		XmlDocument doc = new XmlDocument();
		doc.load(GameEngine.instance.resourceFactory
				.open(null, null, "Model.xml"));
		XmlNode rootNode = doc.getRootNode();

		XmlNode global = rootNode.getChild("global");
		List<XmlNode> nodes = global.getChildren("*");
		for (XmlNode node : nodes) {
			StatMap map = new StatMap(node);
			globalEntries.put(map.getName(), map);
		}

		XmlNode actors = rootNode.getChild("actors");
		nodes = actors.getChildren("*");
		for (XmlNode node : nodes) {
			StatMap map = new StatMap(node);
			actorEntries.put(map.getName(), map);
		}

	}

	/**
	 * The formula is base * (1 + INCREASE)^level + ADD * level, clamped to MIN and MAX and
	 * truncated to an int. For example, base 10, increase 0.1, add 2 and level 3 give 13.31 + 6 =
	 * 19.31, which becomes 19.
	 */
	public static int calculateUpgradedValue(String codeName,
			String attributeName, int upgradeValue, int level) {
		StatMap baseValue = GameEngine.instance.getGameData().getActorEntries()
				.get(codeName);
		StatMap multiValue = GameEngine.instance.getGameData().getActorEntries()
				.get(codeName + "_INCREASE");
		StatMap addValue = GameEngine.instance.getGameData().getActorEntries()
				.get(codeName + "_ADD");
		StatMap minValue = GameEngine.instance.getGameData().getActorEntries()
				.get(codeName + "_MIN");
		StatMap maxValue = GameEngine.instance.getGameData().getActorEntries()
				.get(codeName + "_MAX");

		// When the base entry has no value for the attribute, the caller's upgradeValue is
		// returned unchanged. Otherwise all four suffixed entries must exist, or getValue is
		// called on null.
		if(baseValue.getValue(attributeName, "").toString().length() > 0) {
			float base = baseValue.getValue(attributeName, "0").getFloat();
			float increase = multiValue.getValue(attributeName, "0").getFloat();
			float add = addValue.getValue(attributeName, "0").getFloat();
			float max = maxValue.getValue(attributeName,
					"" + Float.MAX_VALUE).getFloat();
			// Float.MIN_VALUE is the smallest positive float. Without a _MIN value, a negative
			// result is raised to it and then truncates to 0.
			float min = minValue.getValue(attributeName,
					"" + Float.MIN_VALUE).getFloat();
			float upValue = (float) ((base * Math.pow(
					1.0f + increase, level)) + add * level);

			if (upValue > max) {
				upValue = max;
			}
			if (upValue < min) {
				upValue = min;
			}
			upgradeValue = (int)upValue;
		}
		return upgradeValue;
	}

	///
	/// GETTERS
	///

	public HashMap<String, StatMap> getGlobalEntries() {
		return globalEntries;
	}

	public HashMap<String, StatMap> getActorEntries() {
		return actorEntries;
	}
}
