/*
 * Item object using the cameramove image from the items set. It is unlocked, gravity-free,
 * enabled, highlighted and blocking, with no click handler.
 */
package com.ice.snorms.level;

import com.ice.snorms.objects.GameObject;

public class CameraMoveIcon extends GameObject
{
    public CameraMoveIcon()
    {
        super("CameraMoveIcon", "items", "cameramove");

        locked = false;
        gravityEnabled = false;
        removed2 = true;
        enabled = true;
        highlighted = true;
        onClickDefined = false;

        setBlocking(true);
    }
}
