/*
 * Reads the text resource for one episode, where each line holds a level number, a variant and an
 * index, and keys the entries by "level/variant". findOrder then maps a level id and exit type to
 * an index. Episode 2 entries are shifted by 13 and episode 3 entries by 29.
 */
package com.ice.snorms.progress;

import com.ice.engine.GameEngine;
import com.ice.game.error.GameException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class EpisodeLevelMap
{

	private final HashMap<String, LevelEntry> entries = new HashMap<>();
	private final int episode;

	public EpisodeLevelMap(int episode)
	{
		this.episode = episode;
		loadLevels();
	}

	public int findOrder(int lid, int type)
	{
		// Builds the same key format used when storing, so lid 5 with type 1 looks up "5/1".
		// Returns -1 when no line matched.
		return entries.containsKey(lid + "/" + type) ? entries.get(lid + "/" + type).index : -1;
	}

	public void loadLevels()
	{
		try
		{
			entries.clear();

			BufferedReader reader = new BufferedReader(new InputStreamReader(GameEngine.instance.resourceFactory.open("offline", "levels", "episode" + episode)));

			while (true)
			{
				String str = reader.readLine();
				if (str == null) break;

				String[] split = str.trim().split(" ");
				// Lines without exactly three single-space-separated tokens are skipped. A
				// non-numeric token throws and is rethrown as a GameException.
				if (split.length == 3)
				{
					LevelEntry entry = new LevelEntry();
					entry.levelNumber = Integer.parseInt(split[0]);
					entry.variant = Integer.parseInt(split[1]);
					entry.index = Integer.parseInt(split[2]);

					if (episode == 2)
					{
						entry.levelNumber += 13;
						entry.index += 13;
					}
					if (episode == 3)
					{
						entry.levelNumber += 29;
						entry.index += 29;
					}

					// A later line with the same level and variant replaces the earlier one.
					entries.put(entry.levelNumber + "/" + entry.variant, entry);
				}
			}

			reader.close();
		}
		catch (Exception ex)
		{
			throw new GameException(ex);
		}
	}
}
