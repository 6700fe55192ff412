/*
 * Selects how an ArtilleryTower shell is tinted and what it scatters when notified.
 */
package com.ice.snorms.combat.spell;

public enum BulletType {
 Fire,
        Poison,
 LavaBullet,

}
