package com.ice.world.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ice.game.error.GameException;

/**
 * The base of an xml document
 */
public class XmlDocument {
	private Element root;
	private XmlNode rootNode;
	private Document document;

	/**
	 * Get the root node of this xml document
	 */
	public XmlNode getRootNode() {
		return rootNode;
	}

	/**
	 * Load the document from a stream
	 */
	public void load(InputStream in) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities and DTDs are never loaded
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			javax.xml.parsers.DocumentBuilder dBuilder = factory.newDocumentBuilder();
			document = dBuilder.parse(in);
			root = document.getDocumentElement();
			rootNode = new XmlNode(root, this);
		} catch (Exception e) {
			throw new GameException(e);
		}
	}

	/**
	 * Load the document from an xml string
	 */
	public void load(String xmlData) {
		try {
			// getBytes uses the platform's default charset, so non-ASCII text must match it.
			InputStream in = new ByteArrayInputStream(xmlData.getBytes());
			load(in);
		} catch (Exception e) {
			throw new GameException(e);
		}
	}

	public Document getDocument() {
		return document;
	}
}
