/*
 * Chosen by whoever calls startTransition, and read every frame to set the stage's alpha.
 */
package com.lorvovia.screen;

/**
 * Direction of a screen transition: Showing fades the stage in, Hiding fades it out.
 */
public enum TransitionState
{
    Showing, Hiding
}
