/*
 * Lists the kinds of spawn: mob, missile, artillery, fireball and fire or poison fountains.
 */
package com.ice.snorms.combat.spell;

public enum SpawnKind {
 Mob,
 Missile,
 Artillery,
        Fireball,
        FireFountain,
        PoisonFountain,

}
