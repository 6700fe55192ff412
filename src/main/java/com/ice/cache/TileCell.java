package com.ice.cache;

import com.ice.a.draw.PixmapCanvas;
import com.ice.a.draw.Rect;
import com.ice.a.draw.TileMath;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;

/**
 * Cached cell holding a primary and an optional secondary layer
 */
public class TileCell {

    private static final ShortVector2 ZERO = ShortVector2.zero();
    private final PixmapCanvas primary;
    private final PixmapCanvas secondary;
    private ShortVector3 index; //Index in tile array
    private boolean loaded = false;
    private ShortVector2 bounds = null, expandedBounds = null;
    private Rect region = null;

    public TileCell(PixmapCanvas primary, PixmapCanvas secondary, ShortVector3 index) {
        this.primary = primary;
        this.secondary = secondary;
        this.index = index;
    }

    public PixmapCanvas getPrimary() {
        return primary;
    }

    public ShortVector3 getIndex() {
        return index;
    }

    /**
     * Indexations is using in pixel coordinates!
     *
     * @return Region based on bounds of the tile
     */
    public Rect getRegion() {
        // Region is built once from the bounds and expanded bounds and then reused; later changes
        // to the index are not reflected.
        if (region == null) {
            region = new Rect();
            region.setFromCorners(
                    getBounds().x,
                    getBounds().y,
                    getExpandedBounds().x,
                    getExpandedBounds().y
            );
        }
        return region;
    }

    /**
     * Indexations is using in pixel coordinates!
     *
     * @return Boundaries of tile
     */
    public ShortVector2 getBounds() {
        // Bounds are computed lazily and cached, so they follow the index given at construction.
        if (bounds == null) {
            bounds = ShortVector2.zero();
            ShortVector3 tile = ShortVector3.zero();
            tile.setFrom(getIndex());
            // The cell index is scaled by 16 and then by 4, a total of 64, before conversion to
            // pixels; index (2,3,0) becomes tile (128,192,0).
            tile.multiply(16);
            tile.multiply(4);

            TileMath.tileToPixel(
                    tile, bounds
            );
        }
        return bounds;
    }

    /**
     * Indexations is using in pixel coordinates!
     *
     * @return Expanded boundaries of tile
     */
    public ShortVector2 getExpandedBounds() {
        if (expandedBounds == null) {
            // A copy is taken so that shifting the expanded corner leaves the cached bounds
            // unchanged.
            expandedBounds = ShortVector2.copyOf(getBounds());
            // The expanded corner lies 512 pixels right and down from the bounds corner.
            expandedBounds.x += 512;
            expandedBounds.y += 512;
        }
        return expandedBounds;
    }

    public PixmapCanvas getSecondary() {
        return secondary;
    }
}
