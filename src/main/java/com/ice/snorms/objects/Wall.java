/*
 * Declares a fixed, locked wall that blocks everyone and sets the level tile to (2, 2, 1),
 * skipping the "exit" check.
 */
package com.ice.snorms.objects;

import com.ice.core.ShortVector3;
import com.ice.a.draw.Entity;
import com.ice.engine.BlockType;

public class Wall extends GameObject
{

	public Wall( String id, String tag, String bookmark )
	{
		super( id, new Entity( tag, bookmark ) );
		setInteraction( BlockType.BlockEveryone );
		setFlagged( true );
		gravityEnabled = false;
		locked = true;
		onClickDefined = true;
		getLevel().setTile( ShortVector3.obtain( 2, 2, 1 ) );
	}

}
