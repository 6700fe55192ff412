package com.ice.state;

/**
 * A state of a state machine.
 */
public abstract class State
{
    public void enter() {}
    /**
     * Called on every machine tick while this state is current.
     */
    public abstract void update();
}
