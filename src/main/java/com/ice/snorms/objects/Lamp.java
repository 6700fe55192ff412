/*
 * Drives a lamp whose light appears once its scripts are enabled, either by the Activated
 * property, by setProperties, or by update when the lamp can be seen from the screen centre.
 * enableScripts and disableScripts both go through updateLight, which builds, recolours or ends
 * the light.
 */
package com.ice.snorms.objects;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Direction;
import com.ice.core.ShortVector3;
import com.ice.a.draw.ArgbColor;
import com.ice.engine.GameEngine;
import com.ice.entity.Actor2;
import com.ice.trace.LineTracer;

import java.util.Map;

public class Lamp extends GameObject {
	
	protected Actor2 light = null;
	
	public Lamp( String spriteSheetName, String objectTypeName, String spriteName ) {
		
		super( spriteSheetName, objectTypeName, spriteName );
		
		this.gravityEnabled = true;
		
		this.scriptsEnabled = false;
		
		this.ready = true;
		
		removed2 = true;
		
		setBlocking( false );
		
		getViewport().setLayer( 0 );
		
	}
	
	/**
	 * The first enable makes the light and later enables reuse it; disabling ends it, so the next
	 * enable makes a new one.
	 */
	private void updateLight() {
		
		if ( scriptsEnabled ) {
			
			// Only a newly made light is registered, so repeat enables do not add it twice.
			boolean created = ( light == null );
			
			if ( created ) light = new Actor2();
			
			light.setRange( getLightRadius() );
			light.setRadius( 1.8f );
			
			// Checks run in the order blue, green, red; the first match sets the colour, and
			// otherwise a warm default is used.
			if ( getLevel().getPath().contains( "blue" ) ) {
				light.setMoveClass( ArgbColor.fromRgb( 0, 20, 255 ) );
				
			} else if ( getLevel().getPath().contains( "green" ) ) {
				light.setMoveClass( ArgbColor.fromRgb( 20, 255, 0 ) );
				
			} else if ( getLevel().getPath().contains( "red" ) ) {
				light.setMoveClass( ArgbColor.fromRgb( 255, 20, 0 ) );
				
			} else {
				
				light.setMoveClass( ArgbColor.fromRgb( 255, 185, 44 ) );
				
			}
			
			light.scale = 0.5f;
			
			light.setParent( this );
			
			if ( created ) GameEngine.instance.inputSystem.addItem( light );
			
			
		} else {
			
			if ( light != null ) {
				light.resetTimer();
				light = null;
			}
			
		}
		
	}

	public void enableScripts() {
		
		super.enableScripts();
		
		updateLight();
		
    }
	
	public void disableScripts() {

        super.disableScripts();

        updateLight();

    }
	
	public void update( float delta ) {

        super.update( delta );

        if ( ! scriptsEnabled ) {
	
	    	// If player is not looking at it
	    	// activate it.
			
			ShortVector3 placeAt = ShortVector3.obtainFromVectorRounded(GameEngine.instance.screen.getCenter(), true);
			
	    	// Enabled once the line from the lamp centre to the screen centre is not blocked.
	    	if ( ! LineTracer.isBlocked( getCenterBox(), placeAt, false, true ) ) {
	    		
	    		enableScripts();
	    		
	    	}
	    	
			// placeAt came from obtainFromVectorRounded and is freed here on both paths.
			placeAt.free();
	    	
        }

    }
	
	public void setProperties( Map<PropertyConfig, ValueConfig> properties ) {
		
		super.setProperties( properties );

        ValueConfig activated = getProperty( "Activated" );
		
		if ( activated != null && activated.isTrue() ) {
			enableScripts();
		}
		
		getLevel().setDirection( Direction.East );

        // Force update

        enableScripts();

        // The enableScripts just before this runs whatever Activated says, so a loaded lamp always
        // has its scripts enabled.
        tick();
		
	}
	
	protected int getLightRadius() {
		
		ValueConfig d = getProperty( "LightRadius" );
		
		// Default radius 32 when LightRadius is missing.
		return ( d != null ) ? d.toInt() : 32;
	}
	

}
