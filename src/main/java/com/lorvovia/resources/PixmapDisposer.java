/*
 * Runnable posted by GdxResource.release to the GL thread. It disposes and clears the owner's
 * texture and pixmap, each only when non-null, so a texture already cleared by TextureDisposer is
 * not disposed twice.
 */
package com.lorvovia.resources;

class PixmapDisposer implements Runnable
{
    final GdxResource owner;

    PixmapDisposer(GdxResource owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.texture != null)
        {
            owner.texture.dispose();
            owner.texture = null;
        }
        if (owner.pixmap != null)
        {
            owner.pixmap.dispose();
            owner.pixmap = null;
        }
    }

}
