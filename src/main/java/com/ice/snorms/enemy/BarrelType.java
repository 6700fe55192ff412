/*
 * The three kinds of barrel; each constant's lowercased name forms a sprite name and a display
 * name.
 */
package com.ice.snorms.enemy;

public enum BarrelType {
	Fire,
	Explosive,
	Poison;
}
