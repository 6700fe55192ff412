package com.ice.control;

import com.ice.core.ShortVector2;
import com.ice.engine.PoolHolder;

public abstract class Controller2
{
    /**
     * Holder the controller follows; null means no following.
     */
    protected PoolHolder owner = null;
    protected boolean moving = false;
    /**
     * Layer passed as z when converting the owner to pixels; negative keeps the owner's own z.
     */
    protected int index = -1;
    protected boolean active = false;

    /*
     * Step method, implemented by subclasses.
     */
    public abstract void update();

    public abstract void setTarget(final ShortVector2 argPoint, boolean argJump);

    /*
     * Sets a controller owner.
     */
    public void setOwner(PoolHolder argItem)
    {
        owner = argItem;
    }

    /*
     * Returns the controller's current point.
     */
    public abstract ShortVector2 getCamera();

    public PoolHolder getOwner()
    {
        return owner;
    }

    /*
     * Tells whether or not the controller has an active destination.
     */
    public boolean isActive()
    {
        // True while a destination has not been reached.
        return active;
    }
}
