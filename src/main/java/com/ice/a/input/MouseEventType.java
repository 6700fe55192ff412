/*
 * Kinds of mouse event; MouseInput tracks button state only for Down and Up.
 */
package com.ice.a.input;

public enum MouseEventType {
    Move,
    Down,
    Up,
    Wheel
}
