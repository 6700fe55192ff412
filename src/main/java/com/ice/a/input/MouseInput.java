/*
 * Turns raw pointer callbacks into one reused MouseEvent, forwards it to a listener and tracks
 * which buttons are held. The constructor hands the object to the engine. Each Up also stores a
 * copy of the release position and its time, which getRecentPosition hands out once within one
 * second.
 */
package com.ice.a.input;

import com.ice.core.ShortVector2;
import com.ice.engine.GameEngine;

public class MouseInput {
    private final boolean[] buttonsDown = new boolean[4];
    /**
     * The same instance goes to the listener on every call, so a listener that keeps it will see
     * later input.
     */
    private final MouseEvent lastEvent = new MouseEvent(null, null, ShortVector2.zero(), 0);
    private ShortVector2 lastPosition = null;
    private long lastTime = 0;
    private final InputListener2 listener;

    public MouseInput(InputListener2 listener) {
        this.listener = listener;
        GameEngine.instance.setScreenManager(this);
    }

    public InputListener2 getListener() {
        return this.listener;
    }

    // A negative touchX means no position update; the pointer id is stored instead.
    public void handleMouse(MouseEventType type, MouseButton button, int touchX, int touchY, int pointer) {
        if (touchX > -1) {
            this.lastEvent.type = type;
            this.lastEvent.button = button;
            this.lastEvent.position.x = (short) touchX;
            this.lastEvent.position.y = (short) touchY;
        } else {
            this.lastEvent.type = type;
            this.lastEvent.button = button;
            this.lastEvent.pointerId = pointer;
        }
        // A null type still updates the stored event but dispatches nothing.
        if (type != null) {
            if (type == MouseEventType.Up) {
                if (this.lastPosition != null) {
                    this.lastPosition.free();
                }
                // Copies the position because the next event overwrites lastEvent's vector; the
                // previous copy is freed first.
                this.lastPosition = this.lastEvent.position.copy();
                this.lastTime = System.currentTimeMillis();
            }
            this.listener.onInput(this.lastEvent);
            switch (this.lastEvent.getType()) {
                case Down:
                    // Indexed by button code 0 to 3, which matches the four-slot array.
                    this.buttonsDown[this.lastEvent.getButton().getCode()] = true;
                    return;
                case Up:
                    this.buttonsDown[this.lastEvent.getButton().getCode()] = false;
                    return;
                default:
                    return;
            }
        }
    }

    // Last release position, only if it happened within the last second.
    public ShortVector2 getRecentPosition() {
        if (System.currentTimeMillis() - this.lastTime > 1000) {
            return null;
        }
        // Clearing the time makes later calls return null until the next release: after a release
        // at 5000 ms, a call at 5400 returns the position, and a second call sees 5400 - 0 > 1000.
        this.lastTime = 0;
        return this.lastPosition;
    }
}
