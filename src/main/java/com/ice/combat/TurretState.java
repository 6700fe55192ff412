/*
 * Phases of a turret's cycle: Wait, then Shoot, then Reload, then back to Wait.
 */
package com.ice.combat;

public enum TurretState {
    Shoot, Reload, Wait
}
