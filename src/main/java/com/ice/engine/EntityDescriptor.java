package com.ice.engine;

import com.ice.lighting.Tile;
import com.ice.core.ObjectStack;

/**
 * Pairs an entity kind with the stack it is built from and a tile handler.
 */
public class EntityDescriptor {
	private final EntityKind kind;
	private final ObjectStack<? extends PoolHolder> factory;
	private final Tile handler;

	public EntityDescriptor(EntityKind kind, ObjectStack<? extends PoolHolder> factory, Tile handler) {
		this.kind = kind;
		this.factory = factory;
		this.handler = handler;
	}

	public ObjectStack<? extends PoolHolder> getFactory() {
		return this.factory;
	}

	public EntityKind getKind() {
		return this.kind;
	}

	/**
	 * The stack belongs to the sender and the tile to the map, so a descriptor has nothing of its
	 * own to give back.
	 */
	public void releaseResources() {
	}

	@Override
	public String toString() {
		// Always empty, so descriptors print nothing in logs.
		return "";
	}
}
