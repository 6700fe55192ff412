/*
 * Lists the two backend choices, Gdx and Software, as enum constants.
 */
package com.ice.a.draw;

public enum Backend {
    Gdx, Software
}
