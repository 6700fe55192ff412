package com.ice.snorms.objects;

import com.ice.core.ShortVector3;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.a.draw.ArgbColor;
import com.ice.entity.Actor2;
import com.ice.engine.GameEngine;
import com.ice.trace.LineTracer;

import java.util.Map;

/**
 * Light that starts shown and ready. Scripts toggle a red Actor2 light attached to it.
 */
public class LightSource extends GameObject
{

	protected Actor2 lightSprite = null;

	public LightSource( String id, String tag, String bookmark )
	{
		super( id, tag, bookmark );
		gravityEnabled = false;
		scriptsEnabled = false;
		removed2 = true;
		ready = true;
		getViewport().setDepth( 15 );
		setCastsShadow( false );
	}
	
	private void refreshLight() {
		// The first enable creates and registers an Actor2; later enables keep the same one.
		// Disable ends it, so the next enable makes a new one.
		if ( scriptsEnabled ) {
			if ( lightSprite != null ) return;
			lightSprite = new Actor2();
			lightSprite.setRange( lightRadius() );
			lightSprite.setRadius( 2f );
			lightSprite.setMoveClass( ArgbColor.fromRgb( 255, 0, 0 ) );
			lightSprite.scale = 1.4f;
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
			// While scripts are off, a clear line between this object and the screen center
			// turns them on.
			if ( !LineTracer.isBlocked( getCenterBox(), GameEngine.instance.screen.getCenter().toRoundedIntVector(), false, false ) ) {
				enableScripts();
			}
		}
	}

	@Override
	public void setProperties( Map<PropertyConfig, ValueConfig> properties )
	{
		super.setProperties( properties );
		// Scripts are enabled whatever the value, so the Activated check below only repeats that
		// call.
		enableScripts();
		// Shortcut in case the light is already active
		ValueConfig var = getProperty( "Activated" );
		if ( var != null && var.isTrue() ) {
			enableScripts();
		}
	}
	
	@Override
	public ShortVector3 getCenterBox() {
		return super.getCenterBox().copy4().addZ( 0 );
	}
	
	protected int lightRadius() {
		ValueConfig var = getProperty( "LightRadius" );
		// Defaults to 8 when no LightRadius property is set.
		return var != null ? var.toInt() : 8;
	}
	
}
