/*
 * Converts between tile, entity and pixel coordinates at 8 pixels per unit, shifting x by an
 * offset derived from the world map width.
 */
package com.ice.a.draw;

import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.core.Vector32;
import com.ice.lighting.WorldMap;

public class TileMath {

    /**
     * Cached offset; -1 means not yet computed.
     */
    public static int tileSize = -1;

    /** Horizontal pixel offset of the map, computed once the world map exists. */
    public static int getTileSize() {
        if (TileMath.tileSize == -1 && WorldMap.instance != null) {
            // Width times 32, halved: a 64-wide map gives 1024. Until WorldMap exists the method
            // keeps returning -1.
            TileMath.tileSize = (WorldMap.instance.mapSize.getWidth() * 32 / 2);
        }
        return TileMath.tileSize;
    }

    public static void pixelToTile(final ShortVector2 source, final ShortVector3 target) {
        final short x = source.getX();
        final short y = source.getY();
        // Inverse of tileToPixel: with offset 1024, pixel x 1048 gives tile x 3; y is divided by 8
        // and z is set to 0.
        target.setXYZ((x + TileMath.getTileSize() * -1) / 8, y / 8, 0);
    }

    public static void tileToPixel(final ShortVector3 source, final ShortVector2 target) {
        target.setXY((source.x * 8) + TileMath.getTileSize(), source.y * 8);
    }

    public static void entityToPixel(final Vector32 source, final ShortVector2 target) {
        target.setXY((int) ((source.x * 8.0F) + TileMath.getTileSize()), (int) (source.y * 8.0F));
    }

}
