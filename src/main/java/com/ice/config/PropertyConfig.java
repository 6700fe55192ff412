/*
 * Holds one property definition read from XML child elements, plus a value string that GroupConfig
 * sets to the owning group's name. Equality and hashing use only the name and that value.
 */
package com.ice.config;

import com.ice.world.xml.XmlNode;

import java.util.List;
import java.util.Vector;

public class PropertyConfig {

	private String name, type, description;
	private ValueConfig defaultValue;
	private String value;
	private List<ValueConfig> values = new Vector<ValueConfig>();

	public String getName() {
		return name;
	}

	public void load(XmlNode root) {
		values.clear();

		// Missing children fall back to defaults: name, description and default become "", and
		// type becomes "string".
		name = root.getChildText("name", "").toString();

		type = root.getChildText("type", "string").toString();

		description = root.getChildText("description", "").toString();

		defaultValue = new ValueConfig().setValue(root.getChildText("default", "").toString());


		// Without a <values> child the list stays empty, since load cleared it first.
		if (root.getChild("values") != null) {
			List<XmlNode> nodeValues = root.getChild("values").getChildren("value");

			for (int i = 0, size = nodeValues.size(); i < size; i++) {
				XmlNode nodeValue = nodeValues.get(i);
				values.add(new ValueConfig().setValue(nodeValue.getText("").toString()));
			}

		}

	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Keys of entity property maps: the same name in the same group is the same property, so maps
	 * filled before the file is loaded again (GameEngine.initLevel) still answer.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof PropertyConfig && java.util.Objects.equals(name, ((PropertyConfig) other).name)
				&& java.util.Objects.equals(value, ((PropertyConfig) other).value);
	}

	/**
	 * Hashes the same two fields that equals compares, so equal properties land in the same map
	 * bucket.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(name, value);
	}
}
