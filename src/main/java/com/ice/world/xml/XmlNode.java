/*
 * Wraps a DOM element together with its XmlDocument, whose Document is needed to create new child
 * elements. Lookups return XmlValue objects that carry the default to use when text is missing or
 * does not parse.
 */
package com.ice.world.xml;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlNode {
		private final Element element;
		private final XmlDocument owner;

		public XmlNode(Element element, XmlDocument owner) {
			this.element = element;
			this.owner = owner;
		}

		public XmlNode addChild(String tagName) {
			Element element = owner.getDocument().createElement(tagName);
			this.element.appendChild(element);
			return new XmlNode(element, owner);
		}

		/**
		 * A missing attribute gives an XmlValue whose value is the default itself.
		 */
		public XmlValue getAttribute(String name, String defaultValue) {
			Attr node = element.getAttributeNode(name);
			return node == null ? new XmlValue(name, defaultValue, defaultValue) : new XmlValue(name, node.getTextContent(), defaultValue);
		}

		public String getTagName() {
			return element.getTagName();
		}

		public void setText(XmlValue value) {
			this.element.setTextContent(value.toString());
		}

		/**
		 * Retrieve the text of a child with the tag name specified.
		 */
		public XmlValue getChildText(String name, String defaultValue) {
			XmlNode node = getChild(name);
			return node == null ? new XmlValue(name, defaultValue, defaultValue) : node.getText(defaultValue);
		}

		/**
		 * Retrieves all the children with a particular tag name
		 */
		public List<XmlNode> getChildren(String name) {
			Vector<XmlNode> nodes = new Vector<XmlNode>();
			// getElementsByTagName matches all descendants in document order, not only direct
			// children, so getChild returns the first match at any depth.
			NodeList nl = element.getElementsByTagName(name);
			for (int i = 0; i < nl.getLength(); i++) {
				nodes.add(new XmlNode((Element) nl.item(i), owner));
			}
			return nodes;
		}

		/**
		 * Retrieve the first child with a particular tag name
		 */
		public XmlNode getChild(String name) {
			List<XmlNode> list = getChildren(name);
			return list.size() > 0 ? list.get(0) : null;
		}

		public boolean hasAttribute(String string) {
			Attr node = element.getAttributeNode(string);
			return node != null;
		}

		public XmlValue getText(String defaultValue) {
			// getTextContent joins the text of all descendants.
			return new XmlValue(element.getNodeName(), element.getTextContent(), defaultValue);
		}
	}
