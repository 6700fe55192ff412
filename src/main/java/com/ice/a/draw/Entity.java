/*
 * Holds a named sprite entity's direction, tile and derived screen position. The constructor
 * fetches its SpriteTile from the engine's sprite sheet cache and loads its sprites. The tile
 * defaults to a copy of the animation's tile size. The pixel position is computed lazily from the
 * tile and cached until setTile replaces the tile.
 */
package com.ice.a.draw;

import com.ice.core.Direction;
import com.ice.core.Log2;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.resource.SpriteTile;
import com.ice.engine.GameEngine;

public class Entity {

    public boolean visible = false;
    public Direction direction = Direction.North;

    private ShortVector3 tile = null;

    private ShortVector2 position = null;

    public SpriteTile animation = null;

    private String path;
    private String name;

    public Entity(final String name, final String path) {
        this.path = path;
        this.name = name;
        this.animation = GameEngine.instance.spriteSheetCache.get(name, path);
        this.animation.loadSprites();
    }

    public String getPath() {
        return path;
    }

    public void setDirection(final Direction direction) {
        if (direction == null) {
            // A null direction is only logged; it is still stored.
            Log2.logMessage("Null direction");
        }
        this.direction = direction;
    }

    /**
     * Sets the tile and releases the cached screen position so it is
     * recomputed on the next request.
     * 
     * @param newTile
     */
    public void setTile(final ShortVector3 newTile) {
        tile = newTile;
        if (position != null) {
            position.free();
        }
        position = null;
    }

    public ShortVector3 getTile() {
        if (tile == null) {
            // Without an explicit tile, a copy of the animation's tile size is used, so later
            // edits do not touch the animation's vector.
            tile = ShortVector3.copyOf(animation.getTileSize());
        }
        return tile;
    }

    public ShortVector2 getPosition() {
        if (position == null) {
            // Each x step is 16 pixels, and y and z each add 8: tile (3, 2, 1) gives (48, 24).
            position = ShortVector2.obtain(getTile().x * 16, getTile().y * 8 + getTile().z * 8);
        }
        return position;
    }

    public String getName() {
        return name;
    }

}
