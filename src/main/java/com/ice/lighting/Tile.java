/*
 * Base for tiles held in TileMap, which report transparency, solidity and material and never have
 * a secondary pool.
 */
package com.ice.lighting;

import com.ice.a.material.MaterialDef;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;

public abstract class Tile implements PoolHolder {
	public static long lastTick = 0;
	
	public abstract boolean isTransparent();	
	public abstract boolean isSolid();
	public abstract MaterialDef getMaterial();
	
	/**
	 * Returns this tile when it is already a Tile2; otherwise divides worldTile by 4, creates an
	 * actor for that cell and stores it in TileMap there.
	 */
	public Tile2 asEntity(ShortVector3 worldTile) {
		Tile2 tile;
		
		if(this instanceof Tile2) {
			tile = (Tile2)this;
		}
		else {
			worldTile = worldTile.copy4().divide(4);
			tile = GameEngine.instance.createActor(worldTile);
			TileMap.instance.setTile(worldTile.x, worldTile.y, worldTile.z, tile);
		}
		
		return tile;
	}
	
	@Override
	public ShortVector2 getSecondaryPool() {
		return null;
	}
}
