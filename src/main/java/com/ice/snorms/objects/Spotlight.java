/*
 * Declares an invisible light holder that owns an Actor2 light while scripts are enabled. The
 * constructor enables scripts, so the light exists from construction. Disabling scripts resets the
 * light's timer and drops it. While scripts are off, update turns them back on once the line from
 * the center box to the screen's flat center is clear. Because refreshLight returns early when a
 * light already exists, repeated enables, such as the Activated one in setProperties, keep the
 * same light.
 */
package com.ice.snorms.objects;

import com.ice.core.ShortVector3;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Canvas;
import com.ice.entity.Actor2;
import com.ice.engine.GameEngine;
import com.ice.trace.LineTracer;

import java.util.Map;

public class Spotlight extends GameObject
{
	
	/**
	 * Set only by refreshLight; it is non-null exactly while scripts were last enabled.
	 */
	protected Actor2 lightSprite = null;

	public Spotlight( String id, String tag, String bookmark )
	{
		super( id, tag, bookmark );
		gravityEnabled = false;
		scriptsEnabled = false;
		ready = false;
		active = false;
		enabled = false;
		setCastsShadow( false );
		
		enableScripts();
	} // Spotlight

	/**
	 * The parent enable or disable must run first, because scriptsEnabled decides whether the
	 * light is created or dropped.
	 */
	private void refreshLight() {
		if ( scriptsEnabled ) {
			if ( lightSprite != null ) return;
			lightSprite = new Actor2();
			lightSprite.setRange( lightRadius() );
			lightSprite.setRadius( 4f );
			lightSprite.setMoveClass( ArgbColor.fromRgb( 0, 0, 0 ) );
			// The light is registered with a black color and zero scale, with its range taken from
			// lightRadius.
			lightSprite.scale = 0f;
			lightSprite.setParent( this );
			GameEngine.instance.inputSystem.addItem( lightSprite );
		}
		else if ( lightSprite != null ) {
			lightSprite.resetTimer();
			lightSprite = null;
		}
	}
	
	@Override
	public void enableScripts() {
		super.enableScripts();
		refreshLight();
	}

	@Override
	public void disableScripts() {
		super.disableScripts();
		refreshLight();
	}

	@Override
	public void update( float delta )
	{
		super.update( delta );
		if ( !scriptsEnabled ) {
			ShortVector3 screenCenter = ShortVector3.obtainFromVectorRounded( GameEngine.instance.screen.getFlatCenter(), true ); 
			if ( !LineTracer.isBlocked( getCenterBox(), screenCenter, false, true ) )
			{
				enableScripts();
			}
			// The pooled vector is released whether or not the line was clear.
			screenCenter.free();
		} // if ( !scriptsEnabled )
	} // update( delta )
	
	@Override
	public void render( Canvas canvas, int deltai, int deltaj )
	{
	}

	@Override
	public void setProperties( Map<PropertyConfig, ValueConfig> properties )
	{
		super.setProperties( properties );
		// Shortcut in case the light is already active
		ValueConfig var = getProperty( "Activated" );
		// The constructor already made the light, so this enable keeps it.
		if ( var != null && var.isTrue() ) {
			enableScripts();
		}
	} // setProperties( properties )

	protected int lightRadius() {
		ValueConfig var = getProperty( "LightRadius" );
		// Without a LightRadius property, the range is 600.
		return var != null ? var.toInt() : 600;
	}
	
	@Override
	public void setPositionBox( ShortVector3 position )
	{
		// This changes the caller's vector: a box at z 10 is stored at z 26, and the caller sees
		// 26 too.
		position.z += 16;
		super.setPositionBox( position );
	}
	
}
