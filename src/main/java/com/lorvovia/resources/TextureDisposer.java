/*
 * Runnable posted by GdxResource.disposeTexture. It disposes the owner's texture if it is still
 * set and then nulls the field, so repeated posts dispose it only once.
 */
package com.lorvovia.resources;

class TextureDisposer implements Runnable
{
    final GdxResource owner;

    TextureDisposer(GdxResource owner)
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
    }

}
