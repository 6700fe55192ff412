/*
 * Base for placed level objects, where removed2 decides whether an object is drawn and what
 * getScale reports (1 or 0). The constructor adds every instance to the engine's bullet registry.
 * An object starts undrawn unless its bookmark contains "exit", or unless setProperties finds no
 * secret tile two below it and an empty world cell at its position. Otherwise update marks it
 * drawn once the screen lies within 80 units and the line from the screen center is clear. Once
 * the object has settled with removed2 set, update deactivates it.
 */
package com.ice.snorms.objects;

import com.ice.core.Direction;
import com.ice.core.Log2;
import com.ice.core.ShortVector3;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.Entity;
import com.ice.engine.BlockType;
import com.ice.engine.GameEngine;
import com.ice.lighting.Tile;
import com.ice.lighting.Tile2;
import com.ice.lighting.TileMap;
import com.ice.lighting.WorldMap;
import com.ice.math.PhysicalEntity;
import com.ice.a.particle.OnScreenParticle;
import com.ice.trace.LineTracer;

import java.util.Map;

public class GameObject extends PhysicalEntity
{

	protected long frameCount = 0;
	
	/**
	 * Zero turns off the periodic setTile call in update and is one of the conditions for the
	 * early deactivation branch.
	 */
	protected int updateInterval = 0;
	
	/**
	 * Passed to LineTracer.isBlocked as its first flag when testing the view line.
	 */
	protected boolean checkSolid = true;

	public boolean removed2 = false;
	
	/**
	 * When true, a drawn, settled, not-ready object skips the early deactivation branch in update.
	 */
	protected boolean keepAlive = false;
	
	protected boolean autoRegister = true;

	/**
	 * Lights and light holders switch this off: they cast no shadow.
	 */
	protected boolean castsShadow = true;

	public GameObject( String id, Entity sprite )
	{
		super( id, sprite );
		setInteraction( BlockType.NoBlock );
		gravityEnabled = true;
		stopOnRest = true;
		// autoRegister already holds true here, because field initializers run right after the
		// super call returns.
		if ( autoRegister ) {
			GameEngine.instance.bulletRegistry.addItem( this );
		}
	}

	public GameObject( String id, String tag, String bookmark )
	{
		this( id, new Entity( tag, bookmark ) );
		// An "exit" bookmark makes the object drawn from the start, with no discovery needed.
		if ( bookmark != null && bookmark.contains( "exit" ) )
		{
			removed2 = true;
		}
	}

	@Override
	public void update( float delta )
	{
		if ( !settled || ready )
		{
			super.update( delta );
		}

		// The positive check also keeps the modulo from running with a zero divisor.
		if ( updateInterval > 0 && frameCount % updateInterval == 0 )
		{
			getLevel().setTile( getLevel().animation.getTileSize() );
		}

		if ( !removed2 )
		{
			if ( isRenderable() && GameEngine.instance.screen != null && position != null ) {
				// 6400 is 80 squared, so only objects within 80 units of the screen position are
				// traced.
				if ( GameEngine.instance.screen.position.distanceSquaredTo( position ) < 6400 ) {
					ShortVector3 myCenter = ShortVector3.obtainFromVectorRounded( getCenter(), true ); 
					ShortVector3 screenCenter = ShortVector3.obtainFromVectorRounded( GameEngine.instance.screen.getCenter(), true ); 
					// Discovery requires the line from the screen center to this object to be
					// clear.
					if ( !LineTracer.isBlocked( screenCenter, myCenter, checkSolid, true ))
					{
						Log2.logDebug("Discovered " + this );
						removed2 = true;
					}
					// Both vectors are released whether or not the trace was blocked.
					myCenter.free();
					screenCenter.free();
				}
			}
		}
		else if ( updateInterval == 0 && settled && !ready && !keepAlive  )
		{
			active = false;
		}
		
		// This runs after the branches above, so a settled object discovered this frame is
		// deactivated in the same update.
		if ( settled && removed2 )
		{
			Log2.logDebug("Removing " + this + " / " + GameEngine.instance.bulletRegistry.getItems().size() );
			active = false;
		}
	}

	@Override
	public void render( Canvas canvas, int deltai, int deltaj )
	{
		if ( removed2 )
		{
			if ( getScale() != 1 )
			{
				canvas.setAlpha( getScale() );
			}
			super.render( canvas, deltai, deltaj );
		}
	}

	@Override
	public void setProperties( Map<PropertyConfig, ValueConfig> properties )
	{
		super.setProperties( properties );
		// Look up the tile two levels below the object
		ShortVector3.SCRATCH.setFrom( getPositionCopy() );
		// SCRATCH is a shared static vector, so it must be filled and read here before anything
		// else reuses it.
		ShortVector3.SCRATCH.z -= 2;
		Tile tile = TileMap.getInstance().tileAtPosition( ShortVector3.SCRATCH );
		if ( tile instanceof Tile2 && ( (Tile2) tile ).isSecret() )
		{
			// A secret tile below keeps the object hidden
			Log2.logDebug("Sprite is hidden " + this + "/" + tile );
		}
		else if ( !WorldMap.instance.isEmpty( getPositionCopy().x, getPositionCopy().y, getPositionCopy().z ) )
		{
			Log2.logDebug("Sprite is hidden " + this + "/" + tile );
		}
		else 
		{
			// Only when neither check hides the object is it marked as drawn.
			removed2 = true;
		}
	}
	
	public void setFacing( boolean left )
	{
		OnScreenParticle mParticle = new OnScreenParticle();
		if ( left ) {
			mParticle.setDestination( 1, 0 );
		}
		else {
			mParticle.setDestination( 0, 0 );
		}
		mParticle.setPositionFromEntity( this );
		mParticle.sprite = getLevel().animation.renderSprite( Direction.East, 0 );
	}

	public void setCastsShadow( boolean castsShadow )
	{
		this.castsShadow = castsShadow;
	}

	@Override
	public float getScale()
	{
		return ( removed2 ? 1f : 0 );
	}

}
