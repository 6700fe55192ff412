/*
 * Carries one pointer event and converts its position between spaces. getPosition applies the
 * viewport zoom, getScreenPosition adds the view origin to that, and renderAt runs the result
 * through TileMath into a tile vector at a given depth. The static helpers apply the same steps to
 * a raw pixel position.
 */
package com.ice.a.input;

import com.ice.a.draw.TileMath;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.engine.Entities;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;

import java.util.Date;

public class MouseEvent {
    /**
     * Scratch vector that toScreen and getScreenPosition both overwrite and return, so copy the
     * result before the next call.
     */
    private static final ShortVector2 zeroVector = ShortVector2.zero();
    public MouseButton button;
    public int pointerId = 0;
    public ShortVector2 position;
    /**
     * Set from the wall clock at construction, so a reused instance keeps its first timestamp.
     */
    public final long timestamp;
    public MouseEventType type = null;

    // Returns a shared vector; the value is overwritten by the next call.
    public static ShortVector2 toScreen(ShortVector2 pixelPosition) {
        ShortVector2 viewportPosition = zeroVector.setFrom(pixelPosition);
        viewportPosition.x += GameEngine.instance.viewport.getViewBounds().x;
        viewportPosition.y += GameEngine.instance.viewport.getViewBounds().y;
        return viewportPosition;
    }

    public static ShortVector3 render(ShortVector2 pixelPosition, int depth) {
        ShortVector3 n = ShortVector3.zero();
        // Converts a copy so the caller's vector is left untouched, and frees the copy once
        // converted.
        ShortVector2 combined = ShortVector2.copyOf(pixelPosition);
        TileMath.pixelToTile(combined, n);
        combined.free();
        n.setZ(depth);
        return n;
    }

    public static ObjectStack<Entity> toWorld(ShortVector2 pos) {
        return Entities.findAt(pos);
    }

    public MouseEvent(MouseEventType type, MouseButton button, ShortVector2 position, int pointerId) {
        this.timestamp = new Date().getTime();
        this.button = button;
        this.type = type;
        this.position = position;
        this.pointerId = pointerId;
    }

    public MouseEventType getType() {
        return this.type;
    }

    public MouseButton getButton() {
        return this.button;
    }

    public ShortVector2 getPosition() {
        if (GameEngine.instance.viewport.getZoom() == 1.0f) {
            return this.position;
        }
        // Scales by the zoom and truncates, so position (100, 50) at zoom 2 gives (200, 100). At
        // any zoom other than 1 this returns a newly obtained vector; at zoom 1 it returns the
        // stored field itself.
        return ShortVector2.obtain((int) (((float) this.position.x) * GameEngine.instance.viewport.getZoom()), (int) (((float) this.position.y) * GameEngine.instance.viewport.getZoom()));
    }

    public ShortVector3 renderAt(int depth) {
        return render(getScreenPosition(), depth);
    }

    public ShortVector2 getScreenPosition() {
        ShortVector2 viewportPosition = zeroVector.setFrom(getPosition());
        viewportPosition.x += GameEngine.instance.viewport.getViewBounds().x;
        viewportPosition.y += GameEngine.instance.viewport.getViewBounds().y;
        return viewportPosition;
    }

    @Override
    public String toString() {
        return "";
    }
}
