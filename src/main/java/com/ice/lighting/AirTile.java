package com.ice.lighting;

import com.ice.a.material.MaterialDef;
import com.ice.core.ShortVector3;
import com.ice.engine.GameEngine;

public class AirTile extends Tile {
	@Override
	public ShortVector3 getPrimaryPool() {
		return null;
	}
	
	@Override
	public MaterialDef getMaterial() {
		// The material is loaded by name on every call.
		return GameEngine.instance.assetManager.getMaterial("air");
	}

	@Override
	public boolean isTransparent() {
		// Air is transparent and not solid; entityAt skips transparent tiles.
		return true;
	}

	@Override
	public boolean isSolid() {
		return false;
	}
}
