/*
 * Keeps one current state and forwards update and enter to it.
 */
package com.ice.state;

import com.ice.core.Log2;

/**
 * Simple finite state machine.
 */
public class StateMachine
{
    public State current;

    public StateMachine(State defaultState)
    {
        current = defaultState;
    }

    public State getCurrent()
    {
        return current;
    }

    public void setCurrent(State state)
    {
        // Switching does not call enter, so callers invoke enter() themselves; a null state throws
        // here through getClass.
        Log2.logDebug("Change current state to " + state.getClass().getSimpleName());
        current = state;
    }

    public void update()
    {
        current.update();
    }

    public void enter()
    {
        current.enter();
    }
}
