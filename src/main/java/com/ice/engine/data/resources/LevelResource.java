/*
 * A resource element whose load step does nothing, so it carries only what its Element2 base
 * keeps.
 */
package com.ice.engine.data.resources;

import com.ice.resource.Element2;

/**
 * A per-level resource entry; like the "global" and "shapes" entries it has nothing to load
 * beyond its name and index.
 */
public class LevelResource extends Element2 {

	@Override
	public void load() {
	}
}
