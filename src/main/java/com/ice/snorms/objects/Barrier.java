/*
 * Configures a static map piece that is unlocked, ignores gravity and does not block movement.
 */
package com.ice.snorms.objects;

public class Barrier extends GameObject {
	
	public Barrier( String spriteSheetName, String objectTypeName, String spriteName ) {
		
		super( spriteSheetName, objectTypeName, spriteName );
		
		locked = false;
		
		removed2 = true;

        gravityEnabled = false;
		
		setBlocking( false );
		
	}

}
