/*
 * Driven by UpdatableList, which updates each item and drops removed or inactive ones.
 */
package com.ice.math;

public interface Updatable {
	public void update(float frameTime);
	public boolean isActive();
	public void unregister();
	public boolean isRemoved();
}
