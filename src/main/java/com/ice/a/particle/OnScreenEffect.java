/*
 * Selects which animation an on-screen particle's update applies.
 */
package com.ice.a.particle;

public enum OnScreenEffect {
    bigAndMove,
    achievement
}
