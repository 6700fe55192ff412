/*
 * Parses Actors.xml into the engine's actor cache. Each actor node becomes an EnemyDefinition
 * whose children are sorted into maps by tag, to be looked up later by name with a default. load
 * clears the cache first, so it rebuilds the cache rather than adding to it, and it needs
 * GameEngine.instance and its resource factory to be ready. Lookups return XmlValue objects, built
 * from the default when the name is absent.
 */
package com.ice.snorms.data;

import com.ice.engine.GameEngine;
import com.ice.world.xml.XmlDocument;
import com.ice.world.xml.XmlNode;
import com.ice.world.xml.XmlValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The definition of an actor, read from global/xml/Actors.xml like the weapons from Weapons.xml:
 * each {@code <actor codename="...">} holds {@code <sounds>} of {@code <sound name="...">},
 * {@code <animations>} of {@code <animation name="...">sheet/sprite</animation>},
 * {@code <resistances>} and {@code <weaknesses>} whose children are named after a DamageType2
 * and hold a percent, {@code <colors>} of {@code <color>r/g/b</color>}, and any other child as a
 * plain attribute (name, speed, weight ...).
 */
public class ActorDefinition {
	/**
	 * Every child whose tag is not sound, animation or color lands here under its tag, including
	 * the resistances and weaknesses nodes themselves.
	 */
	private final HashMap<String, XmlNode> attributes = new HashMap<String, XmlNode>();
	private final HashMap<String, XmlNode> sounds = new HashMap<String, XmlNode>();
	private final HashMap<String, XmlNode> animations = new HashMap<String, XmlNode>();
	private final HashMap<String, XmlNode> resistances = new HashMap<String, XmlNode>();
	private final HashMap<String, XmlNode> weaknesses = new HashMap<String, XmlNode>();
	/**
	 * Colors keep document order, unlike the keyed maps.
	 */
	private final List<XmlNode> colors = new ArrayList<XmlNode>();

	/**
	 * Reads every actor into the engine's actor cache, keyed by codename.
	 */
	public static void load() {
		HashMap<String, ActorDefinition> cache = GameEngine.instance.getActorCache();
		cache.clear();

		XmlDocument doc = new XmlDocument();
		doc.load(GameEngine.instance.resourceFactory.open("global", "xml", "Actors.xml"));
		List<XmlNode> nodes = doc.getRootNode().getChildren("actor");
		for (XmlNode actorNode : nodes) {
			// Every actor is built as an EnemyDefinition, whatever it describes.
			ActorDefinition definition = new EnemyDefinition();
			// An actor without a codename is cached under ""; a repeated codename replaces the
			// earlier definition.
			String codename = actorNode.getAttribute("codename", "").toString();

			for (XmlNode node : actorNode.getChildren("*")) {
				String tag = node.getTagName();
				if (tag.equals("sound")) {
					// When a sound or animation name repeats, the last node seen is kept.
					definition.sounds.put(node.getAttribute("name", "").toString(), node);
				} else if (tag.equals("animation")) {
					definition.animations.put(node.getAttribute("name", "").toString(), node);
				} else if (tag.equals("color")) {
					definition.colors.add(node);
				} else {
					definition.attributes.put(tag, node);
				}
			}
			readChildren(actorNode.getChild("resistances"), definition.resistances);
			readChildren(actorNode.getChild("weaknesses"), definition.weaknesses);

			cache.put(codename, definition);
		}
	}

	private static void readChildren(XmlNode parent, HashMap<String, XmlNode> into) {
		// An actor without this section leaves its map empty.
		if (parent == null) return;
		for (XmlNode node : parent.getChildren("*")) {
			into.put(node.getTagName(), node);
		}
	}

	/** A plain attribute's text, or the default. */
	public XmlValue get(String name, String defaultValue) {
		XmlNode node = attributes.get(name);
		// A missing attribute yields an XmlValue built from the default alone, so callers parse it
		// the same way as one that is present.
		return node == null ? new XmlValue(name, defaultValue, defaultValue) : node.getText(defaultValue);
	}

	public XmlValue getSound(String name, String defaultValue) {
		XmlNode node = sounds.get(name);
		return node == null ? new XmlValue(name, defaultValue, defaultValue) : node.getText(defaultValue);
	}

	public XmlValue getAnimation(String name, String defaultValue) {
		XmlNode node = animations.get(name);
		return node == null ? new XmlValue(name, defaultValue, defaultValue) : node.getText(defaultValue);
	}

	/**
	 * The live maps are returned, so a caller's changes affect the cached definition.
	 */
	public HashMap<String, XmlNode> getResistances() {
		return resistances;
	}

	public HashMap<String, XmlNode> getWeaknesses() {
		return weaknesses;
	}

	public List<XmlNode> getColors() {
		return colors;
	}

	/** The speed attribute (1 when absent). */
	public float getSpeed() {
		return get("speed", "1").getFloat();
	}
}
