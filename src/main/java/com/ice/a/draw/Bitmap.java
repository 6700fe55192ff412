/*
 * Wraps a libGDX Pixmap as an editable pixel image and lazily mirrors it into a GPU Texture. Every
 * constructor registers the new instance in the shared instances list. disposeAll uses that list
 * to drop every texture at once, and dispose takes the instance out again. Pixel edits go to the
 * pixmap, and callers then call markDirty so the next getTexture uploads the pixmap. Texture and
 * pixmap release is posted to the libGDX application thread through TextureDisposer and
 * BitmapDisposer.
 */
package com.ice.a.draw;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

import java.util.Vector;

public class Bitmap {
    /**
     * Registry of live bitmaps; every access shown here is synchronized on the list itself.
     */
    public static Vector<Bitmap> instances = new Vector<Bitmap>();

    private static Bitmap cachedInstance = null;

    public String name = null;

    private boolean disposed = false;

    // opengl es texture features
    public boolean filtering = true;// true = linear, false = nearest

    // pixel manipulation
    private final Format format = Format.RGBA8888;

    /**
     * Boxed object used as the monitor that guards texture creation and the dirty flag.
     */
    public final Boolean lock = new Boolean(true);

    public Pixmap pixmap = null;

    /**
     * Starts true so the first getTexture call uploads the pixmap.
     */
    public boolean dirty = true;

    Texture texture = null;
    
    /**
     * Single reused color that colorAt returns, so each call overwrites the result of the previous
     * one.
     */
    private final ArgbColor pixelColor = ArgbColor.obtain();
    
    public String label = null;

    protected int width;
    protected int height;

    public Bitmap(final int width, final int height) {
        synchronized (Bitmap.instances) {
            Bitmap.instances.add(this);
        }
        this.width = width;
        this.height = height;
        pixmap = new Pixmap(width, height, format);
    }

    public Bitmap(final Pixmap src) {
        this.width = src.getWidth();
        this.height = src.getHeight();

        synchronized (Bitmap.instances) {
            Bitmap.instances.add(this);
        }

        pixmap = new Pixmap(width, height, format);
        // Copies src into a new RGBA8888 pixmap, so this bitmap holds its own pixels rather than
        // src's.
        pixmap.drawPixmap(src, 0, 0);
    }

    public Bitmap(final Pixmap src, final boolean normalize) {
        this.width = src.getWidth();
        this.height = src.getHeight();

        synchronized (Bitmap.instances) {
            Bitmap.instances.add(this);
        }

        // With normalize false the source's own format is kept instead of RGBA8888.
        pixmap = new Pixmap(width, height, normalize ? format : src.getFormat());
        pixmap.drawPixmap(src, 0, 0);
    }

    public Bitmap(final ImageLoader image) {
        this.width = image.getWidth();
        this.height = image.getHeight();

        synchronized (Bitmap.instances) {
            Bitmap.instances.add(this);
        }

        pixmap = new Pixmap(width, height, format);
        pixmap.drawPixmap(image.pixmap, 0, 0);
    }

    public static Bitmap create(final int width, final int height) {
        return new Bitmap(width, height);
    }

    public static Bitmap createFrom(final ImageLoader image) {
        return new Bitmap(image);
    }

    private boolean isPowerOfTwo(final int x) {
        // Clearing the lowest set bit leaves zero only for powers of two, e.g. 64 & 63 == 0; zero
        // also passes this test.
        return (x & (x - 1)) == 0;
    }

    /**
     * Rounds up by copying the highest set bit into every lower bit: 100 becomes 99, then 127,
     * then 128.
     */
    private int nextPowerOfTwo(int x) {
        x--;
        x |= x >> 1;
        x |= x >> 2;
        x |= x >> 4;
        x |= x >> 8;
        x |= x >> 16;
        x++;
        return x;
    }

    private int getPixel(final int x, final int y) {
        return pixmap.getPixel(x, y);
    }

    /**
     * Reads the pixel at index {@code loc} of the raw pixel buffer, passed
     * through {@link ArgbColor#rotateArgb}.
     */
    public int getColorByIndex(int loc) {
        // loc counts pixels; multiplying by 4 gives the byte offset of a four-byte RGBA8888 pixel.
        return ArgbColor.rotateArgb(pixmap.getPixels().getInt(loc * 4));
    }

    public void disposeTexture() {
        // Marking dirty makes sure a rebuilt texture is refilled from the pixmap.
        markDirty();
        if (this.texture != null) {
            // GL resources are freed on the application thread, so disposal is posted instead of
            // done here.
            Gdx.app.postRunnable(new TextureDisposer(this));
            this.texture = null;
        }
    }

    /**
     * Drops the textures of every registered bitmap; each is rebuilt from its pixmap on next use.
     */
    public static void disposeAll() {
        synchronized (Bitmap.instances) {
            for (final Bitmap bitmap : Bitmap.instances) {
                bitmap.disposeTexture();
            }
        }
    }

    public ArgbColor colorAt(int intX, int intY) {
        pixelColor.loadArgb(this.getPixel(intX, intY));
        return pixelColor;
    }

    public void dispose() {
        // The disposed flag turns repeated calls, including the one from finalize, into no-ops.
        if (!disposed) {
            disposed = true;
            synchronized (Bitmap.instances) {
                if (Bitmap.instances.contains(this)) {
                    Bitmap.instances.remove(this);
                }
            }
            Gdx.app.postRunnable(new BitmapDisposer(this));
        }
    }

    public int getHeight() {
        return height;
    }

    public Pixmap getPixmap() {
        return pixmap;
    }

    public Texture getTexture() {
        synchronized (lock) {
            // Texture sides are rounded up to powers of two: a 100x60 pixmap gets a 128x64
            // texture, with the image drawn at its top-left corner.
            if (texture == null) {

                // texture size must be power of 2 base
                int imageWidth = pixmap.getWidth();
                int imageHeight = pixmap.getHeight();

                int textureWidth = isPowerOfTwo(imageWidth) ? imageWidth : nextPowerOfTwo(imageWidth);
                int textureHeight = isPowerOfTwo(imageHeight) ? imageHeight : nextPowerOfTwo(imageHeight);

                this.texture = new Texture(textureWidth, textureHeight, Format.RGBA8888);

                if (this.filtering) {
                    this.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                }
                // A new texture is empty, so the upload below is forced.
                dirty = true;
            }
            if (dirty) {
                texture.draw(getPixmap(), 0, 0);
                dirty = false;
            }
        }
        return texture;
    }

    public int getWidth() {
        return width;
    }

    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    /**
     * Call after changing pixmap pixels so getTexture uploads them again.
     */
    public void markDirty() {
        synchronized (lock) {
            this.dirty = true;
        }
    }

}
