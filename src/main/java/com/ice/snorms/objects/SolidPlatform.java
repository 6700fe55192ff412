/*
 * Declares a fixed platform that blocks the player, is drawn from the start, is inactive, has no
 * gravity, is highlighted, and sets the level tile to (4, 4, 1).
 */
package com.ice.snorms.objects;

import com.ice.core.ShortVector3;
import com.ice.engine.BlockType;

public class SolidPlatform extends GameObject
{

	public SolidPlatform( String id, String tag, String bookmark )
	{
		super( id, tag, bookmark );
		
		setInteraction( BlockType.BlockPlayer );
		
		removed2 = true;
		active = false;
		stopOnRest = false;
		gravityEnabled = false;
		blocking = true;
		
		setHighlighted( true );
		
		getLevel().setTile( ShortVector3.obtain( 4, 4, 1 ) );
	}

	@Override
	public String getDisplayName() {
		return "Platform";
	}
	
}
