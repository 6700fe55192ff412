/*
 * Caches drawn map images in cells of 16 by 16 tiles, one layer deep, looked up by tile x and y
 * divided by 16. The cell array is sized from the world map on first lookup. Each cell's canvas is
 * created the first time that cell is requested. draw finds a mini cube's cell and pixel offset
 * and renders its shadow there.
 */
package com.ice.cache;

import com.ice.a.draw.Canvas;
import com.ice.a.draw.PixmapCanvas;
import com.ice.core.Log2;
import com.ice.core.ShortVector3;
import com.ice.engine.GameEngine;
import com.ice.lighting.CubeShadowRenderer;
import com.ice.lighting.MiniCubeInfo;
import com.ice.lighting.WorldMap;

public class TileCache {

    private TileCell[][][] tiles;

    /**
     * Get tile from cache array
     *
     * @param x tile x coordinate
     * @param y tile y coordinate
     * @param z tile z coordinate (only layer 0 is cached)
     * @return cached cell containing the tile
     */
    public TileCell getTile(int x, int y, int z) {
        // init reads WorldMap.instance, so the world map must exist before the first lookup.
        if (tiles == null) {
            init();
        }
        // The z argument is ignored and every tile maps to layer 0. x / 16 and y / 16 must fall
        // inside the array built by init, otherwise indexing throws
        // ArrayIndexOutOfBoundsException.
        if (tiles[x / 16][y / 16][0] == null) {
            PixmapCanvas canvas = (GameEngine.updateEnabled ? Canvas.createImage(256, 256) : Canvas.createImage(256 * 2, 256 * 2));
            
            boolean highDetail = GameEngine.updateEnabled;
            ShortVector3 index = ShortVector3.obtain(
                    x / 16,
                    y / 16,
                    0
            );
            tiles[x / 16][y / 16][0] = new TileCell(canvas, null, index);
        }
        return tiles[x / 16][y / 16][0];
    }

    public void clear() {
        if (tiles != null) {
            for (int x = 0; x < tiles.length; x++) {
                for (int y = 0; y < tiles[x].length; y++) {
                    for (int z = 0; z < tiles[x][y].length; z++) {
                        if (tiles[x][y][z] != null) {
                            tiles[x][y][z].getPrimary().getImage().dispose();
                            WorldMap.instance.shadowMap.getImage().dispose();
                            WorldMap.instance.fogMap.getImage().dispose();
                        }
                    }
                }
            }
        }
    }

    public void draw(MiniCubeInfo info) {
        // Mini cube coordinates count quarter tiles, so dividing by 4 gives the tile; z is passed
        // on but only layer 0 exists.
        TileCell tile = getTile(info.x / 4, info.y / 4, info.z / 4);
        PixmapCanvas cache = tile.getPrimary();
        int tx_ = (((info.x / 4) / 16));
        int ty_ = (((info.y / 4) / 16));
        int rx = (info.x / 4) - (tx_ * 16);
        int ry = (info.y / 4) - (ty_ * 16);
        // Pixel offset of the mini cube inside the cached cell
        int x = ((rx * 32) + ((info.x % 4) * 8));
        // Each tile spans 32 pixels, so a cell's 16 tiles span 512 pixels. Example: info.x 70
        // gives tile 17, cell 1 and rx 1, so x = 32 + 2 * 8 = 48.
        int y = ((ry * 32) + ((info.y % 4) * 8));

        CubeShadowRenderer.drawMiniCube(
                info, cache,
                WorldMap.instance.shadowMap,
                x, y
        );

        cache.getImage().markDirty();
    }

    public void init() {
        //Setup one layer on default
        Log2.logWarning("Init cache for tiles");
        WorldMap map = WorldMap.instance;
        int height = map.mapSize.getHeight();
        int width = map.mapSize.getWidth();
        int layers = map.getMaxLayers();
        // The +1 covers a partly filled last cell: a width of 100 gives 7 columns, enough for tile
        // x up to 111.
        int lines = width / 16 + 1;
        int strings = height / 16 + 1;
        int blocks = 0 + 1;
        tiles = new TileCell[lines][strings][blocks];
    }

    public TileCell[][][] getTiles() {
        return tiles;
    }
}
