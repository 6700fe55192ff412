/*
 * Kinds an entity can have: sprite, particle or map.
 */
package com.ice.engine;

public enum EntityKind {
	Sprite,
	Particle,
	Map;
}
