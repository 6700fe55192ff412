/*
 * Declares a pickable object with gravity, built straight from an Entity so the "exit" bookmark
 * check is skipped.
 */
package com.ice.snorms.objects;

import com.ice.a.draw.Entity;
import com.ice.engine.BlockType;

public class Teleporter extends GameObject
{

	public Teleporter( String id, String tag, String bookmark )
	{
		super( id, new Entity( tag, bookmark ) );
		setInteraction( BlockType.Pickable );
		gravityEnabled = true;
	}

	@Override
	public String getDisplayName() {
		return "Teleport";
	}
	
}
