package com.lorvovia.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.util.Vector;

/**
 * Holds a Texture and/or Pixmap whose disposal is posted to the GL thread.
 */
public class GdxResource
{
    private boolean released = false;
    /**
     * Registry used by disposeAll; access is synchronised on the vector itself.
     */
    public static Vector<GdxResource> all = new Vector<GdxResource>();

    public Boolean lock;
    public Pixmap pixmap;
    Texture texture;
    public boolean disposed;

    public static void disposeAll()
    {
        synchronized (all)
        {
            for (GdxResource resource : all)
            {
                // Only textures are disposed here; pixmaps stay until release.
                resource.disposeTexture();
            }
        }
    }

    public void disposeTexture()
    {
        // Requires lock to be non-null; synchronising on null throws.
        markDisposed();
        if (texture != null)
        {
            // Disposal is posted to the GL thread; the disposer clears the field once it has
            // disposed the texture.
            Gdx.app.postRunnable(new TextureDisposer(this));
        }
    }

    /**
     * Runs at most once: removes this from the registry and queues pixmap disposal.
     */
    public void release()
    {
        if (!released)
        {
            released = true;
            synchronized (all)
            {
                if (all.contains(this))
                {
                    all.remove(this);
                }
            }
            Gdx.app.postRunnable(new PixmapDisposer(this));
        }
    }

    /**
     * Marks the resource as disposed.
     */
    public void markDisposed()
    {

        synchronized (lock)
        {
            disposed = true;
        }

    }

    @Override
    protected void finalize() throws Throwable
    {
        // Releasing from the finaliser queues GL disposal even if release was never called.
        release();
        super.finalize();
    }

}
