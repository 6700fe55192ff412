/*
 * Wraps an AnimationPlayer built from the given animation data as an Updatable and hands that
 * player to an engine entity as its viewport; update does nothing, isActive always returns true
 * and isRemoved reports the finished flag.
 */
package com.ice.a.draw;

import com.ice.math.Updatable;

public class AnimatedItem implements Updatable {

	private AnimationPlayer animator = null;
	private boolean finished = false;

	public AnimatedItem(Entity animationData) {
		animator = new AnimationPlayer(animationData);
	}

	@Override
	public void update(float dt) {

	}

	public void attachTo(com.ice.engine.Entity entity) {
		entity.setViewport(animator);
	}

	@Override
	public boolean isActive() {
		return true;
	}

	public void reset() {
		
	}
	
	@Override
	public void unregister() {
		
	}

	@Override
	public boolean isRemoved() {
		return finished;
	}

	public AnimationPlayer getAnimator() {
		return animator;
	}
}
