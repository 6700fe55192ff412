/*
 * A non-solid particle that bounces and is slowed by drag, with no gravity or shadow, drawn with
 * one lava_ball sprite that all instances share and the first construction creates.
 */
package com.ice.snorms.combat.spell;

import com.ice.a.draw.Entity;
import com.ice.a.particle.Particle;

public class LavaBall extends Particle {
	private static Entity sprite = null;
	
	public LavaBall() {
		if (sprite == null) {
			sprite = new Entity("missile", "lava_ball");
		}
		
		this.renderer = sprite;
		this.affectedByDrag = true;
		this.friction = 0.99f;
		this.drag = 5.0f;
		this.gravityOn = false;
		this.bounce = 0.8f;
		this.followsPath = true;
		this.visible = true;
		this.solid = false;
		this.shadowed = false;
	}
}
