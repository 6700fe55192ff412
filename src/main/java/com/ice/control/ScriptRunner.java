/*
 * Draws each canvas through the engine's current draw context and stores a Size as its render
 * target.
 */
package com.ice.control;

import com.ice.a.draw.Canvas;
import com.ice.a.draw.ImageLoader;
import com.ice.a.draw.Size;
import com.ice.engine.GameEngine;

/*
 * Forwards canvases to the engine's draw context.
 */
public class ScriptRunner
{
    // the input renderer
    private Size renderer = null;

    private final float scale = 1;
    private boolean visible = true;
    private long timestamp = 0L;
    private ImageLoader pending = null;

    public void render(Canvas canvas)
    {
        try {
            GameEngine.instance.drawContext.renderCurrent(canvas);
        }
        catch (Exception e) {
            // A failed render is printed and swallowed, so the caller keeps running.
            e.printStackTrace();
        }
    }

    public void setRenderTarget(Size argSize)
    {
        renderer = argSize;
        // A new target starts over with timestamp 0 and no pending image loader.
        timestamp = 0;
        pending = null;
    }
}
