/*
 * Lights a small lamp with a configurable radius and colour when its scripts are enabled, which
 * happens on load or once the view line from the screen centre is clear. Each enable builds and
 * registers a new light, and each disable resets the current light's timer.
 */
package com.ice.snorms.objects;

import com.ice.a.draw.ArgbColor;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.core.Direction;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.engine.GameEngine;
import com.ice.entity.Actor2;
import com.ice.trace.LineTracer;

import java.util.Map;

public class SmallLamp extends GameObject {
	
	protected Actor2 light = null;
	
	/**
	 * Reused by getCenterBox; each call overwrites it.
	 */
	private final ShortVector3 bounds = ShortVector3.zero();
	
	public SmallLamp( String spriteSheetName, String objectTypeName, String spriteName ) {
		
		super( spriteSheetName, objectTypeName, spriteName );
		
		this.gravityEnabled = true;
		
		this.scriptsEnabled = false;
		
		this.enabled = true;
		
		removed2 = true;
		
		setBlocking( false );
		
	}
	
	private void updateLight() {
		
		if ( scriptsEnabled ) {
			
			// Assigned before getLightColor runs, because that method sets light.scale.
			light = new Actor2();
			
			light.setRange( getLightRadius() );
			light.setRadius( 2 );
			light.setMoveClass( getLightColor() );
			
			light.setParent( this );
			
			GameEngine.instance.inputSystem.addItem( light );
			
		} else {
			
			if ( light != null ) light.resetTimer();
			
		}
		
	}
	
	public void enableScripts() {
		
		super.enableScripts();
		
		updateLight();

        active = false;
		
    }
	
	public void disableScripts() {

        super.disableScripts();

        updateLight();

    }
	
	public void update( float delta ) {

        super.update( delta );

        if ( !scriptsEnabled && ! LineTracer.isBlocked( getCenterBox(), GameEngine.instance.screen.getCenter().toRoundedIntVector(), false, true ) ) {
        	
        	enableScripts();
        	
        }

    }
	
	public void setProperties( Map<PropertyConfig, ValueConfig> properties ) {
		
		super.setProperties( properties );

		ValueConfig activated = getProperty( "Activated" );
		
		if ( activated != null && activated.isTrue() ) {
			enableScripts();
		}
		
		if ( getLevel().getPath().contains( "small_lamp") ) {
			getLevel().setDirection( Direction.East );
		}

        // Force update

        if ( !scriptsEnabled ) enableScripts();

        // The check before tick avoids a second enable, and so a second light, when Activated has
        // already enabled the lamp.
        tick();
		
	}
	
	
	public ShortVector3 getCenterBox() {

		super.getCenterBox();

        // The centre box raised by one unit in z.
        bounds.setFrom( super.getCenterBox() ).addZ( 1 );

        return bounds;

    }
	
	protected int getLightRadius() {
		
		ValueConfig d = getProperty( "LightRadius" );
		
		// Default radius 72 when LightRadius is missing.
		return ( d != null ) ? d.toInt() : 72;
		
	}
	
	protected ArgbColor getLightColor() {
		
		ValueConfig d = getProperty( "LightColor" );
		ArgbColor rgb = ArgbColor.BLACK;
		
		if ( d != null ) {
			
			light.scale = 0.6f;
			// LightColor is parsed as a vector whose x, y and z become red, green and blue.
			Vector32 v = Vector32.parse( d.toString() );
			rgb = ArgbColor.fromRgbFloat( v.x, v.y, v.z );
			
		} else {
			
			// Without LightColor the colour is black and the scale is 0.
			light.scale = 0f;
			
		}
		
		return rgb;
		
	}

}
