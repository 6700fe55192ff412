/*
 * Static description of a level, with a shared registry keyed by codename that is filled lazily
 * from staticData.xml. All three lookups load the registry when it is empty. Only levels whose
 * codename starts with "e" are kept.
 */
package com.ice.snorms.progress;

import com.ice.world.xml.XmlDocument;
import com.ice.world.xml.XmlNode;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.LevelSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelInfo
{

	private static final HashMap<String, LevelInfo> levelsByCodename = new HashMap<>();
	public String codename = "";
	public int id;
	public int order;
	public int recommendedLevel;
	public int episode = 1;
	public int mapX;
	public int mapY;
	public LevelSource saveSource = null;

	public static LevelInfo findById(int lid)
	{
		// An empty registry counts as "not loaded", so if the XML yields no "e" levels the file is
		// parsed again on every call.
		if (levelsByCodename.size() == 0) loadFromXml();

		for (Map.Entry<String, LevelInfo> entry : levelsByCodename.entrySet())
		{
			LevelInfo value = entry.getValue();

			// Linear scan over the map. If two levels share an id, HashMap iteration order decides
			// which one is returned. Returns null when none matches.
			if (value != null) if (value.id == lid) return value;
		}

		return null;
	}

	public static LevelInfo findByCodename(String codename)
	{
		if (levelsByCodename.size() == 0) loadFromXml();

		return levelsByCodename.get(codename);
	}

	public static HashMap<String, LevelInfo> getAll()
	{
		if (levelsByCodename.size() == 0) loadFromXml();

		// Returns the live registry, so changes made by callers affect every later lookup.
		return levelsByCodename;
	}

	private static void loadFromXml()
	{
		levelsByCodename.clear();

		XmlDocument doc = new XmlDocument();
		doc.load(GameEngine.instance.resourceFactory.open("offline", "data", "staticData.xml"));

		List<XmlNode> nodes = doc.getRootNode().getChildren("Level");
		int size = nodes.size();

		for (int i = 0; i < size; i++)
		{
			XmlNode node = nodes.get(i);
			LevelInfo level = new LevelInfo();
			level.codename = node.getChildText("codename", "").toString();
			level.recommendedLevel = node.getChildText("recommendedLevel", "0").getInt();
			level.id = node.getChildText("id", "0").getInt();
			level.order = node.getChildText("order", "0").getInt();
			// A missing episode element yields 0, not the field's default of 1.
			level.episode = node.getChildText("episode", "0").getInt();
			level.mapX = node.getChildText("x", "0").getInt();
			level.mapY = node.getChildText("y", "0").getInt();
			// A repeated codename overwrites the earlier level.
			if (level.codename.startsWith("e")) levelsByCodename.put(level.codename, level);
		}
	}
}
