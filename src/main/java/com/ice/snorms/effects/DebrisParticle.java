/*
 * Configures a RockParticle that follows its path, bounces with factor 0.5 and has a maximum life
 * of 60.
 */
package com.ice.snorms.effects;

/**
 * Silent rock debris of a shattering rock: bounces off the ground instead of vanishing on it, and
 * lives a short while.
 */
public class DebrisParticle extends RockParticle
{
    public DebrisParticle()
    {
        followsPath = true;
        bounce = 0.5f;
        setMaxLife(60f);
    }
}
