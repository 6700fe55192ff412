/*
 * Declares a lamp whose light radius and color are chosen from substrings of the level path.
 */
package com.ice.snorms.objects;

import com.ice.core.Direction;
import com.ice.a.draw.ArgbColor;

public class SizedBox extends SmallLamp
{
	private Direction cachedTile = null;

	public SizedBox( String id, String tag, String bookmark )
	{
		super( id, tag, bookmark );
		setCastsShadow( false );
		gravityEnabled = false;
	}

	@Override
	protected int getLightRadius()
	{
		int radius = 12;
		if ( cachedTile == null )
		{
			// The level direction is read once and cached, then passed to the light on that first
			// call.
			cachedTile = getLevel().direction;
			light.setMoveType( cachedTile );
		}
		light.setWidth( 0 );
		// The checks run in order: big 28, small 12, medium 20, box 20, otherwise 12. A path
		// containing both "big" and "box" gets 28.
		if ( getLevel().getPath().contains( "big" ) )
		{
			radius = 28;
		}
		else if ( getLevel().getPath().contains( "small" ) )
		{
			radius = 12;
		}
		else if ( getLevel().getPath().contains( "medium" ) )
		{
			radius = 20;
		}
		else if ( getLevel().getPath().contains( "box" ) )
		{
			radius = 20;
		}
		return radius;
	}
	
	@Override
	protected ArgbColor getLightColor()
	{
		light.scale = 0.8f;
		// The color is chosen in the order green, red, yellow, with white as the default.
		return ( getLevel().getPath().contains( "green" ) ? ArgbColor.GREEN : ( getLevel().getPath().contains( "red" )
								? ArgbColor.RED	: ( getLevel().getPath().contains( "yellow" ) ? ArgbColor.YELLOW : ArgbColor.WHITE ) ) ) ;
	}
	
}
