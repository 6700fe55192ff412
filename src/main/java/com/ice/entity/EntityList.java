package com.ice.entity;

import com.ice.engine.GameEngine;
import com.ice.math.UpdatableList;

public class EntityList extends UpdatableList<Actor2> {
	private boolean initial = true;
	private boolean changed = false;
	private float factor = 1.0f;

	public EntityList() {
		super();
	}

	/**
	 * Stores a factor for the lights in this list; the map loader sets it to 1 before it renders
	 * the cube cache. Nothing in the list reads it yet.
	 */
	public void setFactor(float factor) {
		this.factor = factor;
	}

	/**
	 * Only appends the item while the play time is at most 30.
	 */
	@Override
	public Actor2 addItem(Actor2 item) {
		// Items offered after play time 30 are not added, but the item is still returned.
		if (GameEngine.instance.getPlayTime() <= 30) {
			synchronized (GameEngine.instance.inputSystem) {
				item = super.addItem(item);
			}
		}

		return item;
	}

	/**
	 * Updates all particles in the list.
	 */
	@Override
	public void update(float dt) {
		synchronized (lock) {
			// Add all the pending items to the particle list first.
			while (!pending.isEmpty()) {
				items.add(pending.pop());
			}

			int size = items.size();

			// Clear out our index stack.
			indexPool.clear();

			// iterate thru grid updating particles
			for (int p = 0; p < size; p++) {
				items.get(p).update(dt);

				if (items.get(p).isRemoved() == true) {
					// Indexes are pushed in ascending order and popped in reverse, so removing
					// higher indexes first keeps the lower ones valid.
					indexPool.push((short) p);
				}
			}

			// Remove our pooled items from the actual item list
			if (!indexPool.isEmpty()) {
				int poolSize = indexPool.getSize();

				for (int p = 0; p < poolSize; p++) {
					short itemIndex = indexPool.pop();

					// Call the clean-up action on the item before
					// removing it.
					items.get(itemIndex).unregister();

					items.remove(itemIndex);
				}
			}
		}

		initial = false;
		changed = false;
	}
}
