/*
 * Wraps one XmlNode as a stat table. getName returns the element's tag, and getValue looks up an
 * attribute, returning the given default when the attribute is absent.
 */
package com.ice.snorms.data;

import com.ice.world.xml.XmlNode;
import com.ice.world.xml.XmlValue;

/**
 * One stat table of Model.xml: the element's tag is the table name (PLAY_PLAYER, ENMY_BROWNIE,
 * PLAY_PLAYER_INCREASE ...) and each attribute one stat (STAT_LIFE="100").
 */
public class StatMap {
	private final XmlNode node;

	public StatMap(XmlNode node) {
		this.node = node;
	}

	public String getName() {
		return node.getTagName();
	}

	/** The stat's value, or the default when the table lacks it. */
	public XmlValue getValue(String attr, String defaultValue) {
		return node.getAttribute(attr, defaultValue);
	}
}
