/*
 * Declares a platform that blocks everyone while it can be rendered and falls back to the Pickable
 * interaction when it cannot, re-checking after properties load and on every visibility change.
 */
package com.ice.snorms.objects;

import com.ice.core.ShortVector3;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.engine.BlockType;

import java.util.Map;

public class PlatformBlock extends GameObject
{
	public PlatformBlock( String id, String tag, String bookmark )
	{
		super( id, tag, bookmark );
		
		setInteraction( BlockType.BlockEveryone );
		
		setFlagged( true );
		// This overrides the "exit" bookmark case from the parent constructor, so a platform
		// always starts undrawn.
		removed2 = false;
		checkSolid = false;
		stopOnRest = false;
		gravityEnabled = false;
		// A non-empty onClick script locks the platform and marks the click handler as defined; an
		// empty string counts as none.
		if ( getScriptSource( "onClick" ) != null && getScriptSource( "onClick" ).length() > 0 )
		{
			locked = true;
			onClickDefined = true;
		}

		blocking = false;
		
		getLevel().setTile( ShortVector3.obtain( 4, 4, 1 ) );
	}
	
	@Override
	public void setProperties( Map<PropertyConfig, ValueConfig> properties )
	{
		super.setProperties( properties );
		if ( !isRenderable() ) {
			setInteraction( BlockType.Pickable );
		}
	}
	
	@Override
	public String getDisplayName() {
		return "Platform";
	}
	
	@Override
	public ShortVector3 getGroundBox() {
		// The ground box is a copy of the primary pool rather than the parent's ground box.
		return super.getPrimaryPool().copy4(); 
	}
	
	@Override
	public void setVisible( boolean visible )
	{
		super.setVisible( visible );
		if ( !isRenderable() ) {
			setInteraction( BlockType.Pickable );
		}
		if ( isRenderable() ) {
			setInteraction( BlockType.BlockEveryone );
		}
	}

}
