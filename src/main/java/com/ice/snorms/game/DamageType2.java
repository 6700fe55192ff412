/*
 * The five damage kinds; a missile adds its own to its items list, for example Fire.
 */
package com.ice.snorms.game;

/**
 * The kinds of damage a missile deals and a unit resists. The names are those of the resistance
 * and weakness entries in the actor definitions.
 */
public enum DamageType2 {
	Bullet, Explosive, Energy, Fire, Contact
}
