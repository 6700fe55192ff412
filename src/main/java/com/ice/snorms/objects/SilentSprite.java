/*
 * An Entity built with two null arguments whose render draws nothing.
 */
package com.ice.snorms.objects;

import com.ice.a.draw.Canvas;
import com.ice.engine.Entity;

public class SilentSprite extends Entity
{

	@Override
	public void render( Canvas canvas, int deltai, int deltaj )
	{
	}

	protected SilentSprite()
	{
		super( null, null );
	}

}
