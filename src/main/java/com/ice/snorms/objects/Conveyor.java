/*
 * Sets up a blocking, gravity-bound conveyor piece that is not clickable and, once its properties
 * are loaded, faces East.
 */
package com.ice.snorms.objects;

import com.ice.core.Direction;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.engine.BlockType;

import java.util.Map;

public class Conveyor extends GameObject {
	
	public Conveyor( String spriteSheetName, String objectTypeName, String spriteName ) {
		
		super( spriteSheetName, objectTypeName, spriteName );
		
		locked = false;
		
		gravityEnabled = true;
		
		removed2 = true;
		
		onClickDefined = false;
		
		setBlocking( true );
        setInteraction( BlockType.Pickable );
        // Called after Pickable, so BlockEveryone is the interaction set last.
        setInteraction( BlockType.BlockEveryone );
		
	}
	
	public void setProperties( Map<PropertyConfig, ValueConfig> properties ) {
		
		super.setProperties( properties );
		
		getLevel().setDirection( Direction.East );
		
	}

}
