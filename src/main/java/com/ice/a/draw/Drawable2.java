/*
 * Abstract base for anything that paints itself onto a given Canvas.
 */
package com.ice.a.draw;

public abstract class Drawable2 {

    public abstract void draw(Canvas canvas);

}
