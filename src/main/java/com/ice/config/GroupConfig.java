/*
 * Reads one <list> XML node into a flat list of PropertyConfig entries. Every <property> under
 * each child <group> is loaded and tagged with that group's name attribute, which becomes
 * "default" when the attribute is absent. Lookups by name, or by name plus group, then search the
 * list in load order.
 */
package com.ice.config;

import com.ice.world.xml.XmlNode;

import java.util.List;
import java.util.Vector;

public class GroupConfig {

	private String name;
	private final List<PropertyConfig> properties = new Vector<PropertyConfig>();

	public String getName() {
		return name;
	}

	public PropertyConfig getProperty(String name) {
		for (int i = 0, size = properties.size(); i < size; i++) {
			PropertyConfig p = properties.get(i);
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * The argument order is (value, name), and value here is the owning group's name as set in
	 * load. When several entries match, the first one in load order wins.
	 */
	public PropertyConfig getProperty(String value, String name) {
		for (int i = 0, size = properties.size(); i < size; i++) {
			PropertyConfig p = properties.get(i);
			if (p.getName().equals(name) && p.getValue().equals(value)) {
				return p;
			}
		}
		return null;
	}

	public void load(XmlNode root) {
		properties.clear();

		name = root.getAttribute("name", "").toString();

		List<XmlNode> children = root.getChildren("group");
		for (int i = 0, size = children.size(); i < size; i++) {
			XmlNode node = children.get(i);

			List<XmlNode> list = node.getChildren("property");
			for (int j = 0, size2 = list.size(); j < size2; j++) {
				XmlNode node2 = list.get(j);
				PropertyConfig property = new PropertyConfig();
				property.load(node2);
				property.setValue(node.getAttribute("name", "default").toString());
				properties.add(property);
			}
		}
	}
}
