/*
 * Decodes an image stream into a libGDX Pixmap and records its size for Bitmap to copy.
 */
package com.ice.a.draw;

import com.badlogic.gdx.graphics.Pixmap;
import com.ice.game.error.GameException;

import java.io.InputStream;

public class ImageLoader {

    protected int width;
    protected int height;
    public Pixmap pixmap;

    public static ImageLoader create() {
        return new ImageLoader();
    }

    public ImageLoader load(final InputStream is) {
        try {
            // The stream is wrapped in a StreamFileHandle so Pixmap can decode it; any failure is
            // rethrown as GameException.
            pixmap = new Pixmap(new StreamFileHandle(is, null));
            width = pixmap.getWidth();
            height = pixmap.getHeight();
            // Returns itself so create().load(is) can be chained.
            return this;
        } catch (final Exception e) {
            throw new GameException(e);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
