/*
 * Declares a pickup object that starts unlocked, inactive, gravity-free, invisible and disabled,
 * uses the Pickable interaction and draws nothing.
 */
package com.ice.snorms.objects;

import com.ice.a.draw.Canvas;
import com.ice.engine.BlockType;

public class Pickable extends GameObject
{
	
	public Pickable( String id, String tag, String bookmark )
	{
		super( id, tag, bookmark );
		locked = false;
		active = false;
		gravityEnabled = false;
		visible = false;
		enabled = false;
		setInteraction( BlockType.Pickable );
	}

	@Override
	public void render( Canvas canvas, int deltai, int deltaj )
	{
		return;
	}

}
