/*
 * Three modes a GameLoop is constructed with.
 */
package com.ice.control;

public enum RenderMode
{
    Both,
    Graphics,
    Engines
}
