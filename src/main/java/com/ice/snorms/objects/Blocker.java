/*
 * Defines an invisible, disabled map object whose only role is to block the player; it ignores
 * gravity, starts settled and draws nothing.
 */
package com.ice.snorms.objects;

import com.ice.a.draw.Canvas;
import com.ice.engine.BlockType;

public class Blocker extends GameObject {
	
	public Blocker( String spriteSheetName, String objectTypeName, String spriteName ) {
		
		super( spriteSheetName, objectTypeName, spriteName );

        this.locked = false;

        this.gravityEnabled = false;

        this.settled = true;

        this.active = false;

        visible = false;
        enabled = false;

        setInteraction( BlockType.BlockPlayer );

	}
	
	/**
	 * Empty so the blocker never moves or animates.
	 */
	public void update( float delta ) {}
	
	public void render( Canvas g, int x, int y ) {}

}
