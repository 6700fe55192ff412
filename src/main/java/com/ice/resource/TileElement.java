/*
 * Tile resource entry whose load does nothing, so the cache creates it without reading any data.
 */
package com.ice.resource;

import com.ice.a.draw.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class TileElement extends Element2 {

    private final Map<String, Bitmap> properties = new HashMap<String, Bitmap>();

    public static int count = 0;

    private byte[][][] data = null;

    @Override
    public void load() {
    }
}
