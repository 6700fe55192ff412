/*
 * Reveals fog around a named sprite, or around every tile of that name when no sprite matches, by
 * calling WorldMap.discoverCircle at the primary pool position. Only the first argument is read,
 * so the "20 60" that MetaScript appends has no effect here.
 */
package com.ice.script;

import com.badlogic.gdx.graphics.Pixmap;
import com.ice.engine.Entity;
import com.ice.lighting.Tile2;
import com.ice.lighting.WorldMap;

import java.util.ArrayList;

public class LightenArea extends ScriptCommand {

	@Override
	public ScriptStatus execute(long time) {
		ScriptStatus result;
		if (getArgs().size() >= 1) {

			String targetName = getArgs().get(0);
			Entity sprite = findSprite(targetName);
			// When no sprite matches, each tile gets its own circle, and the command continues
			// even when the tile list is empty.
			if (sprite == null) {
				ArrayList<Tile2> tiles = findTiles(targetName);
				int size = tiles.size();
				for (int i = 0; i < size; i++) {
					Tile2 tile = tiles.get(i);

					if (tile != null) {
						// Blending is set to None only around discoverCircle. The catch sits
						// between, so SourceOver is restored even when discoverCircle throws.
						WorldMap.instance.fogMap.pixmap.setBlending(Pixmap.Blending.None);
						try {
							WorldMap.instance.discoverCircle(tile.getPrimaryPool().x, tile.getPrimaryPool().y);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						WorldMap.instance.fogMap.pixmap.setBlending(Pixmap.Blending.SourceOver);
					}

				}
				return ScriptStatus.Continue;
			}

			WorldMap.instance.fogMap.pixmap.setBlending(Pixmap.Blending.None);
			try {
				WorldMap.instance.discoverCircle(sprite.getPrimaryPool().x, sprite.getPrimaryPool().y);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			WorldMap.instance.fogMap.pixmap.setBlending(Pixmap.Blending.SourceOver);

			result = ScriptStatus.Continue;
		} else {
			setErrorText("Not enough parameters");
			result = ScriptStatus.Error;
		}
		return result;
	}

}
