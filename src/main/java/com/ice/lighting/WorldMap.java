/*
 * Holds one level's terrain as two flat grids, heights and signed texture indices, at four grid
 * cells per map cell, plus a one-third-scale fog pixmap, a shadow canvas and per-cell light
 * values. The constructor points the static instance at this object first, because many methods
 * read the map through instance. It then reads properties, size and texture palette in loadMap,
 * sizes the grids from that result and fills them in loadLayers, which also places tiles and
 * sprites and streams prebuilt cube records to the sprite batch. At runtime markDirty queues
 * rectangles under the dirtyRects lock, and processDirty pops one, optionally relights and smooths
 * it, and redraws it into the tile cell that owns it.
 */
package com.ice.lighting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.ice.game.codec.ByteParser;
import com.ice.core.Direction;
import com.ice.core.Log2;
import com.ice.core.MemoryUtils;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector3;
import com.ice.core.StreamUtils;
import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;
import com.ice.resource.TextureTile;
import com.ice.world.xml.XmlNode;
import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.Bitmap;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.DrawableRegistry;
import com.ice.a.draw.PixmapCanvas;
import com.ice.a.draw.Rect;
import com.ice.a.draw.Size;
import com.ice.cache.TileCell;
import com.ice.engine.GameEngine;
import com.ice.game.error.GameException;
import com.ice.entity.Actor2;
import com.ice.entity.LightValue;
import com.ice.unit.ai.CombatUnit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class WorldMap {
    /**
     * Set to this object at the very start of the constructor, before loadMap runs, because
     * loadMap and other methods reach the map through this field rather than through this.
     */
    public static WorldMap instance;
    public static boolean shadowsEnabled;
    public static int frameCount;
    public static boolean paused;

    static {
        shadowsEnabled = false;
        frameCount = 0;
        paused = false;
    }

    public static final ArgbColor BLACK_TRANSPARENT;
    public static final int SHADOW_COLOR;

    static {
        BLACK_TRANSPARENT = ArgbColor.fromRgbaFloat(0f, 0f, 0f, 0f);
        // libGDX packs this as RGBA8888, giving half-transparent black.
        SHADOW_COLOR = Color.rgba8888(0f, 0f, 0f, 0.5f);
    }

    public static boolean loaded = false;

    /**
     * Built lazily on the first getAmbientLight call and then kept; nothing shown resets it, so
     * later property or brightness changes do not reach an existing map.
     */
    protected LightValue ambientColor;
    public boolean hasLayerData;
    private Integer pendingIndex;

    /**
     * Highest layer index; the constructor turns it into depth as (maxHeight + 1) * 4, so the
     * default of 10 gives a depth of 44.
     */
    public int maxHeight;
    /**
     * Keys come from the render buffer's map property schema, so lookups by string must go through
     * getProperty to get the same key object.
     */
    public final Map<PropertyConfig, ValueConfig> properties;
    public Size viewport;
    /**
     * File ids as read from the texture palette; these are independent of the byte indices handed
     * out by registerTexture.
     */
    public final Map<Integer, TextureTile> textureById;
    /**
     * Position i holds the texture whose byte index is i + 1, so index 0 stays free to mean no
     * texture.
     */
    private final List<TextureTile> textureList;
    /**
     * A value of -1 means not yet computed; getMaxCubeHeight fills it with the tallest cell once
     * and does not refresh it when setCube or clearCube later change heights.
     */
    private byte cachedMaxHeight;
    public boolean ready;
    /**
     * Grid width in cells, four per map cell: a 15-wide map gives 60.
     */
    private final int width;
    private final int height;
    private final int depth;
    /**
     * Scratch objects reused for every cell, so the per-cell loops in updateLighting and
     * drawRegion allocate nothing.
     */
    private final LightValue tempColor;
    private final ShortVector3 pointBuffer;
    private final ShortVector3 sampleBuffer;
    /**
     * Pending redraw rectangles with room for 500; every read and write takes this object's
     * monitor.
     */
    private final ObjectStack<Rect> dirtyRects;
    /**
     * Row-major grids indexed width * y + x. The textures grid holds a 1-based texture index whose
     * sign setCubeVisible flips, and 0 means no texture.
     */
    private final byte[] heights;
    private final byte[] textures;
    /**
     * Set once per cell by revealCube or discoverCircle; those methods only change fog for cells
     * not yet set here.
     */
    private final boolean[] discovered;
    /**
     * Opaque black marks fog and transparent marks revealed ground; reveals write at one third of
     * grid resolution (x / 3, y / 3).
     */
    public PixmapCanvas fogMap;
    /**
     * Full grid resolution; drawRegion receives it as its minimap canvas, and renderMiniMap
     * overlays its pixels.
     */
    public PixmapCanvas shadowMap;

    /**
     * Per-cell light indexed like the grids; updateLighting creates entries on demand, and a null
     * entry is skipped by smoothLight and left out of neighbour averages.
     */
    private LightValue[] cubeGrid;
    /**
     * Tile store created fresh in loadMap and filled by loadLayer.
     */
    private TileMap lightingData;

    /**
     * Size in map cells, not grid cells; width and height are four times these values.
     */
    public Size mapSize;

    {
        ambientColor = null;
        hasLayerData = false;
        pendingIndex = null;
        maxHeight = 10;
        properties = new HashMap<PropertyConfig, ValueConfig>();
        viewport = null;
        textureById = new HashMap<Integer, TextureTile>();
        textureList = new ArrayList<TextureTile>();
        cachedMaxHeight = -1;
        ready = false;
        tempColor = new LightValue();
        pointBuffer = ShortVector3.zero();
        sampleBuffer = ShortVector3.zero();
        dirtyRects = new ObjectStack<Rect>(Rect.class, 500);
    }

    /**
     * Order matters: loadMap must run first because width, height and depth come from mapSize and
     * maxHeight, and loadLayers must run last because it writes into the grids and canvases built
     * here.
     */
    public WorldMap(final XmlNode mapNode) {
        instance = this;
        GameEngine.instance.setActiveLevel(this);

        loadMap(mapNode);
        width = mapSize.getWidth() * 4;
        height = mapSize.getHeight() * 4;
        // Example: maxHeight 10 gives depth (10 + 1) * 4 = 44.
        depth = (maxHeight + 1) * 4;

        Log2.logDebug(String.valueOf(width) + "/" + height + "/" + depth);
        heights = new byte[width * height];
        textures = new byte[width * height];

        discovered = new boolean[width * height];

        // The three extra pixels give the fog pixmap a margin; only a third of it is used, since
        // reveals divide grid coordinates by 3.
        final Pixmap pmap = new Pixmap(width + 3, height + 3, Pixmap.Format.RGBA8888);
        // Without blending a fill replaces the pixels, so the transparent fills below clear fog.
        pmap.setBlending(Pixmap.Blending.None);

        fogMap = new PixmapCanvas(new Bitmap(pmap, false));
        // Fogs the used third of the pixmap with opaque black, then leaves the draw colour set to
        // transparent, so every later fillRectangle or fillCircle in the reveal methods clears
        // fog. For a 60 x 60 grid the pixmap is 63 x 63 and 21 x 21 pixels are fogged.
        fogMap.pixmap.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        fogMap.pixmap.fillRectangle(0, 0, fogMap.getWidth() / 3, fogMap.getHeight() / 3);
        fogMap.pixmap.setColor(0.0f, 0.0f, 0.0f, 0.0f);

        shadowMap = new PixmapCanvas(this.width, this.height);

        loadLayers(mapNode);

    }

    /**
     * Reads the layer's z, then for each tile entry asks lightingData to create a tile at that map
     * cell; Tile2 tiles also receive the entry's XML settings.
     */
    private void loadLayer(final XmlNode node) {
        final int z = node.getAttribute("z", "0").getInt();

        Log2.logWarning("Loading layer " + z);

        final XmlNode dataNode = node.getChild("data");
        hasLayerData = true;

        // One pooled vector is reused for every tile in the layer and returned to its pool after
        // the loop.
        final ShortVector3 pos = ShortVector3.zero();

        for (XmlNode subNode : node.getChild("tilesDetail").getChildren("tile")) {
            final int x = subNode.getAttribute("x", "0").getInt();
            final int y = subNode.getAttribute("y", "0").getInt();

            // Tile positions are in grid units: map cell (2, 3) on layer 1 becomes (8, 12, 4).
            pos.setXYZ(x * 4, y * 4, z * 4);

            final Tile tile = lightingData.createEntityAt(x, y, z, pos);

            if (tile instanceof Tile2) {
                final Tile2 tile2 = (Tile2)(lightingData.tileAt(x, y, z));
                tile2.setProperties(subNode);
            }
        }

        pos.free();
    }

    /**
     * Calls getTexture on the primary image of every non-null sprite batch cell and on the shadow
     * map, discarding the result; the loop exists only for what getTexture does to each image.
     */
    final void flushTextures() {
        final TileCell[][][] cells = GameEngine.instance.getSpriteBatch().getTiles();

        for(int i = 0; i < cells.length; ++i) {
            for(int j = 0; j < cells[i].length; ++j) {
                for(int s = 0; s < cells[i][j].length; ++s) {
                    final TileCell cell = cells[i][j][s];

                    if (cell != null) {
                        cell.getPrimary().getImage().getTexture();
                    }
                }
            }
        }

        shadowMap.getImage().getTexture();
    }

    /**
     * Outside the grid this returns 0, the same as flat ground.
     */
    public byte getHeight(int x, int y) {
        return x >= 0 && x < width && y >= 0 && y < height ? heights[width * y + x] : 0;
    }

    /**
     * Returns the signed texture index seen at height z. If the cell is at least as tall as the
     * tallest cell, it returns the stored index for any z. Otherwise z equal to the top returns
     * the stored index, z below it returns its negation, and z above it returns 0. Example: height
     * 3 and index 5 give 5 at z 3, -5 at z 1 and 0 at z 4. A negative or out-of-grid position
     * gives 0.
     */
    public byte getLight(int x, int y, int z) {
        byte ret = 0;

        if ( x >= 0 && x < width && y >= 0 && y < height && z >= 0) {
            final byte h = heights[width * y + x];

            if ( h >= (getMaxCubeHeight()) ) {
                ret = textures[width * y + x];
            } else if ( z <= h ) {
                ret = (byte) ( z == h ? textures[width * y + x] : -(textures[width * y + x]) );
            }
        }

        return ret;
    }

    /**
     * Returns the 1-based index for a texture, comparing by identity and appending it first when
     * it is new. A null texture maps to 0 and is never stored. Example: three new textures
     * registered in order get 1, 2 and 3.
     */
    public byte registerTexture(TextureTile uniqueTexture) {
        byte texture = 0;

        if (uniqueTexture == null) {
            texture = 0;
        } else {
            texture = indexOfTexture(uniqueTexture);

            if (texture < 0) {
                textureList.add(uniqueTexture);
                texture = indexOfTexture(uniqueTexture);
            }
        }

        return texture;
    }

    /**
     * Returns null when the map has no value for the translated key.
     */
    public ValueConfig getProperty(String key) {
        final PropertyConfig propKey = GameEngine.instance.renderBuffer.getMap().getProperty(key);

        return properties.get(propKey);
    }

    /**
     * Takes a 1-based index; 0 or a negative value falls outside the list, so callers must strip
     * the sign first, as getCubeTexture does.
     */
    public TextureTile getTexture(byte index) {
        return textureList.get(index - 1);
    }

    /**
     * Draws one pixel per grid cell from each texture's main colour, then marks the screen
     * position and renderable units. Any exception in a pixel or unit is printed and skipped, so
     * one bad cell does not stop the rest of the map.
     */
    public Bitmap renderMiniMap(boolean zoomed, boolean extra) {
        final Bitmap ret = Bitmap.create(instance.mapSize.getWidth() * 4, instance.mapSize.getHeight() * 4);
        final ArgbColor color = new ArgbColor();

        for (int i = 0; i < instance.mapSize.getWidth() * 4; ++i) {
            for (int j = 0; j < instance.mapSize.getHeight() * 4; ++j) {
                try {
                    // Layer 0 is sampled, which under the getCubeTexture rule returns the column's
                    // texture for every cell whose height is not negative.
                    final TextureTile texture = getCubeTexture(i, j, 0);

                    if (texture != null) {
                        final ArgbColor avgColor = texture.getMainColor();

                        // The fog pixmap is sampled at one third scale. A positive alpha
                        // marks a fogged pixel here, and those pixels are drawn dimmed under a 70%
                        // black overlay.
                        if (instance.fogMap.getPixelColor(i / 3, j / 3).getAlphaFloat() > 0) {
                            color.setFrom(avgColor);
                            color.setAlphaFraction(0.5f);
                            ret.getPixmap().drawPixel(i, j, color.packArgb());

                            color.setRgbaFloat(0f, 0f, 0f, 0.7f);
                            ret.getPixmap().drawPixel(i, j, color.packArgb());
                        } else {
                            // Seen cells get the full texture colour and then the shadow map pixel
                            // at the same grid position on top.
                            color.setFrom(avgColor);

                            ret.getPixmap().drawPixel(i, j, color.packArgb());

                            final ArgbColor shadowColor = instance.shadowMap.getPixelColor(i, j);
                            color.setFrom(shadowColor);
                            ret.getPixmap().drawPixel(i, j, color.packArgb());
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }

        try {
            // The screen position is used directly as a minimap pixel, so it is expected in grid
            // cells; it is drawn as a white plus with arms three pixels long.
            if (GameEngine.instance.screen != null && GameEngine.instance.screen.getPosition() != null) {
                final short x = (short) GameEngine.instance.screen.getPosition().x;
                final short y = (short) GameEngine.instance.screen.getPosition().y;

                for (int i = -3; i <= 3; ++i) {
                    ret.getPixmap().drawPixel(x + i, y, ArgbColor.WHITE.packArgb());
                }

                for (int i = -3; i <= 3; ++i) {
                    ret.getPixmap().drawPixel(x, y + i, ArgbColor.WHITE.packArgb());
                }

                ret.getPixmap().drawPixel(x, y, ArgbColor.WHITE.packArgb());
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        // Units are drawn as a five-pixel red plus at their truncated positions, which are
        // likewise taken as grid cells.
        final List<CombatUnit> units = GameEngine.instance.soundRegistry.getItems();
        final int unitCount = units.size();

        // adds units to the minimap
        for(int unitIndex = 0; unitIndex < unitCount; ++unitIndex) {
            try {
                final CombatUnit unit = units.get(unitIndex);

                if (unit.isRenderable()) {
                    final int x = (int)(unit.getPosition().x);
                    final int y = (int)(unit.getPosition().y);

                    ret.getPixmap().drawPixel(x, y, ArgbColor.RED.packArgb());
                    ret.getPixmap().drawPixel(x - 1, y, ArgbColor.RED.packArgb());
                    ret.getPixmap().drawPixel(x + 1, y, ArgbColor.RED.packArgb());
                    ret.getPixmap().drawPixel(x, y - 1, ArgbColor.RED.packArgb());
                    ret.getPixmap().drawPixel(x, y + 1, ArgbColor.RED.packArgb());
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Calls onSpawn on every Tile2 at each map cell for layers 0 to 9, since the loop stops before
     * getMaxLayers().
     */
    public void cleanTextures() {
        Log2.logWarning("Cleaning texture list");

        for (int x = 0; x < mapSize.getWidth(); ++x) {
            for (int y = 0; y < mapSize.getHeight(); ++y) {
                for (int z = 0; z < getMaxLayers(); ++z) {
                    final Tile tile = TileMap.instance.tileAt(x, y, z);

                    if (tile != null && tile instanceof Tile2) {
                        ((Tile2)tile).onSpawn();
                    }
                }
            }
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Height only ever rises here, while the texture is always overwritten. Example: height 2 with
     * setCube at z 5 gives height 5; at z 1 the height stays 2 but the texture still changes.
     * There is no bounds check, so a position outside the grid throws.
     */
    public void setCube(int x, int y, int z, byte iTexture) {
        if (z > heights[width * y + x]) {
            heights[width * y + x] = (byte)z;
        }

        textures[width * y + x] = iTexture;
    }

    // Walks a Bresenham line, revealing cubes until a non-empty one is hit
    public void traceLine(final int x, final int y, final int z, final int tX, final int tY, final Direction facing) {
        // When the target equals the start on an axis the step is -1, but the matching delta is 0,
        // so that axis never moves.
        int stepX = tX - x > 0 ? 1 : -1;
        int stepY = tY - y > 0 ? 1 : -1;

        final int dX = Math.abs(tX - x);
        final int dY = Math.abs(tY - y);

        int curX = x;
        int curY = y;

        // The start cell gets the wide circular reveal, and each later step gets a narrow strip.
        discoverCircle(curX, curY);

        // The longer axis advances every step and the error term decides when the other axis
        // moves. Example: from (0, 0) to (6, 2) the visited cells are (1,0), (2,1), (3,1), (4,1),
        // (5,2), (6,2). Equal deltas take the second branch.
        if(dX > dY) {
            int fraction = dX / 2;

            for(int i = 1; i <= dX; ++i) {
                curX += stepX;
                fraction += dY;

                if(fraction >= dX) {
                    fraction -= dX;
                    curY += stepY;
                }

                // The step count i is passed as revealCube's z, so strips widen with distance
                // along the line.
                revealCube(curX, curY, i, facing);

                // The blocking cell is revealed before the loop stops, so the first wall hit is
                // itself visible.
                if (!isEmpty(curX, curY, z)) {
                    break;
                }
            }
        } else {
            int fraction = dY / 2;

            for(int i = 1; i <= dY; ++i) {
                curY += stepY;
                fraction += dX;

                if(fraction >= dY) {
                    fraction -= dY;
                    curX += stepX;
                }

                revealCube(curX, curY, i, facing);

                if (!isEmpty(curX, curY, z)) {
                    break;
                }
            }
        }
    }

    public void onCubeLit(int x, int y, int z, LightValue color) {
    }

    /**
     * Flips the sign of the stored index through setCube: bringing a cell into vision turns a
     * negative value positive, and leaving vision turns a positive value negative. Example: stored
     * 5 seen at its top with inVision false becomes -5, and a later call with inVision true
     * restores 5. Because setCube may raise the height to z, callers should pass the cell's own
     * top.
     */
    public void setCubeVisible(int x, int y, int z, boolean inVision) {
        final byte value = getLight(x, y, z);
        if ( inVision ) {
            if (value < 0) {
                setCube(x, y, z, (byte) (-value));
            }
        } else {
            if (value > 0) {
                setCube(x, y, z, (byte) (-value));
            }
        }
    }

    public void loadMap(final XmlNode mapNode) {
        GameEngine.instance.logMessage("(1/3) Loading map file");

        Log2.logWarning("Loading map xml");

        // Loads properties first
        final XmlNode propertiesNode = mapNode.getChild("properties");

        // Every child element of the properties node is stored, keyed by its category attribute
        // and tag name; a repeated key keeps the last value.
        properties.clear();

        for(XmlNode config : propertiesNode.getChildren("*")) {
            final String localName = config.getTagName();
            final String category = config.getAttribute("category", "").toString();
            final String value = config.getText("").toString();

            final PropertyConfig propKey = GameEngine.instance.renderBuffer.getMap().getProperty(category, localName);

            properties.put(propKey, new ValueConfig().setValue(value));
        }

        // A map without size attributes becomes 15 x 15 map cells.
        final int w = mapNode.getAttribute("width", "15").getInt();
        final int h = mapNode.getAttribute("height", "15").getInt();
        final int z = mapNode.getAttribute("z", "-1").getInt();

        // Besides storing the size, this reinitialises the sprite batch, so each map load resets
        // it.
        setMapSize(new Size(w, h));

        lightingData = new TileMap();

        textureById.clear();
        Log2.logWarning("Getting texture palette");

        // Each palette entry is registered in file order, so indices handed out here start at 1
        // and follow the order in which new textures first appear, whatever their file ids.
        for (final XmlNode textureNode : mapNode.getChild("textures").getChildren("texture")) {
            final int textureId = textureNode.getAttribute("id", "0").getInt();
            final String category = textureNode.getAttribute("category", "").toString();
            final String name = textureNode.getAttribute("name", "").toString();

            final TextureTile texture = GameEngine.instance.textureCache.get(category, name);

            textureById.put(textureId, texture);

            Log2.logDebug("Adding texture " + category + "/" + name + " with id=" + textureId);

            registerTexture(texture);
        }

        // Scans layers to find highest point
        if (z < 0) {
            final List<XmlNode> layers = mapNode.getChild("layers").getChildren("layer");
            final int nLayers = layers.size();
            int maximumZ = -1;

            for (XmlNode layer : mapNode.getChildren("layer")) {
                final XmlNode dataNode = layer.getChild("data");

                if (dataNode.getChild("minicubes") != null) {
                    final XmlNode minicubeNode = dataNode.getChild("minicubes");

                    if (minicubeNode.getText("").toString().length() > 10) {
                        final int iLayer = layer.getAttribute("z", "0").getInt();

                        if (iLayer > maximumZ) {
                            Log2.logDebug("maximumZ=" + iLayer);
                            maximumZ = iLayer;
                        }
                    }
                } else {
                    break;
                }
            }
        } else {
            // An explicit z attribute on the map becomes the top layer index directly.
            maxHeight = z;
        }

        if ( maxHeight == -1 ) {
            maxHeight = 10;
        }

        // The constructor has already set instance to this object, so this writes the same field.
        instance.setMaxHeight(maxHeight);

        TileMap.instance.initialize();
    }

    /**
     * Replaces each lit cell's light with the average of its lit 3 x 3 neighbours at the same
     * height. The centre cell always counts, so the divisor is at least 1. The region must lie
     * inside the grid, because cubeGrid is indexed without checks.
     */
    public void smoothLight(final Rect region) {
        // The copy is one cell larger on every side, so a 4 x 4 region needs 6 x 6.
        final LightValue[][] temp = new LightValue[region.width + 2][region.height + 2];

        // Create region copy to get rid of overlapping problems
        for(int x = region.x - 1; x < (region.x + region.width + 1); ++x) {
            for(int y = region.y - 1; y < (region.y + region.height + 1); ++y) {
                int tx = x;
                int ty = y;

                // Border cells copy the region's nearest edge cell instead of the real neighbour,
                // so nothing outside the region is read and edge cells weigh their own edge more.
                if (tx < region.x) {
                    tx = region.x;
                }

                if (ty < region.y) {
                    ty = region.y;
                }

                if (tx >= (region.x + region.width)) {
                    tx = region.x + region.width - 1;
                }

                if (ty >= (region.y + region.height)) {
                    ty = region.y + region.height - 1;
                }

                final LightValue current = cubeGrid[tx + ty * width];

                if (current != null) {
                    temp[x - region.x + 1][y - region.y + 1] = (new LightValue()).assign(current);
                } else {
                    temp[x - region.x + 1][y - region.y + 1] = null;
                }
            }
        }

        for(int x = region.x; x < (region.x + region.width); ++x) {
            for(int y = region.y; y < (region.y + region.height); ++y) {
                if (cubeGrid[width * y + x] != null) {
                    float iAmbient = 0.0f;
                    float ca = 0.0f;
                    float cr = 0.0f, cg = 0.0f, cb = 0.0f;
                    int count = 0;
                    final byte ch = this.getHeight(x, y);

                    for(int i = -1; i <= 1; ++i) {
                        for(int j = -1; j <= 1; ++j) {
                            if ( x + i >= 0 && x + i < mapSize.getWidth() * 4 && y + j >= 0 && y + j < mapSize.getHeight() * 4) {
                                // Only neighbours at the centre's height are averaged, so light
                                // does not bleed across a step between levels.
                                if ( getHeight(x + i, y + j) == ch ) {
                                    final LightValue val = temp[x + 1 + i - region.x][y + 1 + j - region.y];

                                    if (val != null) {
                                        ++count;
                                        iAmbient += val.getIntensity();
                                        ca += val.getColorIntensity();
                                        cr += val.getRed();
                                        cg += val.getGreen();
                                        cb += val.getBlue();
                                    }
                                }
                            }
                        }
                    }

                    cubeGrid[width * y + x].setIntensity(iAmbient / count);

                    cubeGrid[width * y + x].setRgba(
                            cr / (count), cg / (count), cb / (count),
                            ca / (count)
                    );
                }
            }
        }
    }

    /**
     * Draws the top face of each cell in the region, eight pixels per grid cell from the given
     * offset, into the tile canvas and the shadow canvas. Cells with negative height are skipped.
     */
    public void drawRegion(final Rect region, Canvas dst, Canvas minimap, int offX, int offY) {
        final LightValue ambient = getAmbientLight();
        final float ambientIntensity = ambient.getIntensity();

        final float vi = instance.getAmbientLight().getIntensity();

        if (GameEngine.instance.viewport.isActive()) {
        }

        for(int x = region.x; x < (region.x + region.width); ++x) {
            for(int y = region.y; y < (region.y + region.height); ++y) {
                final byte h = instance.getHeight(x, y);

                if ( h < 0 ) {
                    continue;
                }

                sampleBuffer.x = (short)x;
                sampleBuffer.y = (short)y;
                sampleBuffer.z = (short)h;

                // Sampled at the cell's own height, so the value is the stored index with whatever
                // sign setCubeVisible left on it.
                final byte iTexture = instance.getLight(x, y, h);

                CubeShadowRenderer.drawFace(
                        dst, minimap,
                        offX + (x - region.x) * 8, offY + (y - region.y) * 8,
                        sampleBuffer, iTexture, null
                );

                dst.getImage().markDirty();
                minimap.getImage().markDirty();
            }
        }
    }

    /**
     * Queues a region for processDirty. With polish set, the region is first cut into blocks
     * aligned to 64 grid cells, which match one 16-map-cell tile, and each intersection is queued
     * alone. Example: (60, 10, 10, 10) becomes (60, 10, 4, 10) and (64, 10, 6, 10). The recursive
     * calls take the same monitor again, which Java allows.
     */
    public void markDirty(final Rect region, boolean polish) {
        synchronized (dirtyRects) {
            if (polish) {
                final Rect blockRect = new Rect();

                for(int x = 0; x < mapSize.getWidth() * 4; x += 64) {
                    for(int y = 0; y < mapSize.getHeight() * 4; y += 64) {
                        blockRect.set(x, y, 64, 64);

                        if (blockRect.overlaps(region)) {
                            markDirty(blockRect.intersection(region), false);
                        }
                    }
                }

                return;
            }

            // An equal rectangle already waiting is not queued twice; the check is a linear scan
            // of the queue.
            for (int i = 0; i < dirtyRects.getSize(); ++i) {
                if (dirtyRects.get(i).equals(region)) {
                    return;
                }
            }

            dirtyRects.push(region);
        }
    }

    public void setMapSize(final Size size) {
        mapSize = size;
        GameEngine.instance.getSpriteBatch().init();
    }

    /**
     * Marks a cell discovered and clears a one-pixel strip of fog across the facing direction. The
     * z argument sets the strip size through z / 18 + 2: z 36 gives distance 4, clearing eight
     * pixels starting two before x / 3. A facing other than the four listed clears no fog but
     * still marks the cell. Returns false if the cell is out of range or already discovered.
     */
    public boolean revealCube(int x, int y, int z, Direction facing) {
        boolean ret = false;

        if(x >= 0 && x < width && y >= 0 && y < height && !discovered[width * y + x]) {
            ret = true;
            discovered[width * y + x] = true;

            int distance = (z / 18) + 2;

            if (facing == Direction.North || facing == Direction.South) {
                fogMap.pixmap.fillRectangle(x / 3 - distance / 2, y / 3, distance * 2, 1);
            } else if (facing == Direction.West || facing == Direction.East) {
                fogMap.pixmap.fillRectangle(x / 3, y / 3 - distance / 2, 1, distance * 2);
            }

            fogMap.getImage().markDirty();

            ret = true;
        }

        return ret;
    }

    /**
     * The override lets a caller drain the queue while ready is still false during loading.
     */
    public boolean needsRedraw(boolean override) {
        return (ready || override) && dirtyRects.getSize() != 0;
    }

    /**
     * Compares by identity and returns the 1-based position, or -1 when the texture is not in the
     * list.
     */
    public byte indexOfTexture(TextureTile uniqueTexture) {
        final int count = textureList.size();

        for(int i = 0; i < count; ++i) {
            if (textureList.get(i) == uniqueTexture) {
                return (byte)(i + 1);
            }
        }

        return -1;
    }

    /**
     * Unlike getLight, this strips the sign, so a cell hidden from vision still reports its
     * texture. It returns null for index 0 or for z above a cell shorter than the tallest. There
     * is no bounds check.
     */
    public TextureTile getCubeTexture(int x, int y, int z) {
        final byte h = heights[width * y + x];

        if (h >= getMaxCubeHeight() || z <= h) {
            final byte iTexture = textures[width * y + x];

            return iTexture == 0 ? null : instance.getTexture(iTexture < 0 ? (byte)-iTexture : iTexture);
        } else {
            return null;
        }
    }

    /**
     * Clears a fog circle of radius 5 fog pixels, about 15 grid cells, around the cell. Like
     * revealCube it acts only once per cell and returns whether it did.
     */
    public boolean discoverCircle(int x, int y) {
        boolean ret = false;

        if(x >= 0 && x < width && y >= 0 && y < height && !discovered[width * y + x]) {
            ret = true;
            discovered[width * y + x] = true;

            Log2.logDebug("setMiniCubeDiscovered " + x + "/" + y);
            fogMap.pixmap.fillCircle(x / 3, y / 3, 5);
            fogMap.getImage().markDirty();

            ret = true;
        }

        return ret;
    }

    /**
     * The AmbientLight property is read on a 0 to 10 scale and divided by 10, defaulting to 0.3. A
     * positive brightness option adds that many hundredths, clamped to 0 to 1. Example: property 5
     * with brightness 20 gives 0.5 + 0.2 = 0.7.
     */
    public LightValue getAmbientLight() {
        if (ambientColor == null) {
            ambientColor = new LightValue();

            if ( getProperty("AmbientLight") != null && getProperty("AmbientLight").toString() != null) {
                ambientColor.setIntensityOnly(getProperty("AmbientLight").toInt() / 10f);
            } else {
                ambientColor.setIntensityOnly(0.3f);
            }

            if (GameEngine.instance.saveGame.getOptions().brightness > 0) {
                final float v = ambientColor.getIntensity();

                float val = v + GameEngine.instance.saveGame.getOptions().brightness / 100f;

                if (val > 1.0f) {
                    val = 1f;
                }

                if (val < 0.0f) {
                    val = 0f;
                }

                ambientColor.setIntensity(val);
            }
        }

        return ambientColor;
    }

    public void loadLayers(final XmlNode mapNode) {
        // Held false for the whole load so needsRedraw(false) reports nothing until the final step
        // sets it true.
        ready = false;

        final XmlNode layersNode = mapNode.getChild("layers");
        final List<XmlNode> layerNodes = layersNode.getChildren("layer");
        final int numLayers = layerNodes.size();

        GameEngine.instance.logMessage("(1/3) Loading map file");

        XmlNode minicubesNode = layersNode.getChild("height");

        // Both grids are filled from encoded text. A shorter payload leaves the remaining cells at
        // 0, and a longer one makes arraycopy throw.
        byte[] data = ByteParser.parse(minicubesNode.getText("").toString());

        System.arraycopy(data, 0, heights, 0, data.length);

        minicubesNode = layersNode.getChild("texture");

        data = ByteParser.parse(minicubesNode.getText("").toString());

        System.arraycopy(data, 0, textures, 0, data.length);

        final ShortVector3 pos = ShortVector3.zero();

        for(int z = 0; z <= maxHeight; ++z) {
            for(int x = 0; x < mapSize.getWidth(); ++x) {
                for(int y = 0; y < mapSize.getHeight(); ++y) {
                    boolean canFree = true;

                    scan:
                    for (int i = 0; i < 4; ++i) {
                        for (int j = 0; j < 4; ++j) {
                            if (getLight(x * 4 + i, y * 4 + j, z * 4) != 0) {
                                canFree = false;
                                break scan;
                            }
                        }
                    }

                    if ( canFree ) {
                        continue;
                    }
                }
            }
        }

        for (XmlNode node : layerNodes) {
            loadLayer(node);
        }

        // Runs after every layer has placed its tiles, so onSpawn sees the complete tile set.
        cleanTextures();

        GameEngine.instance.logMessage("(2/3) Loading sprites");

        Log2.logWarning("Getting sprites");

        final XmlNode spritesNode = mapNode.getChild("sprites");
        final List<XmlNode> spriteNodes = spritesNode.getChildren("sprite");
        final int numSprites = spriteNodes.size();
        int inx = 0;

        // Loads sprites
        for (XmlNode node : spriteNodes) {
            // With no sprites the loop body never runs, so the division by numSprites cannot
            // happen at zero.
            final int percent = inx * 100 / numSprites;

            GameEngine.instance.logMessage("(2/3) Loading sprites (" + percent + "%)");

            final String categoryName = node.getAttribute("categoryName", "").toString();
            final String imageName = node.getAttribute("imageName", "").toString();
            final String direction = node.getAttribute("direction", "").toString();
            final String id = node.getAttribute("id", "").toString();

            // Sprite coordinates may be written as decimals in the file and are truncated toward
            // zero.
            final ShortVector3 position = ShortVector3.obtain(
                    (int) node.getAttribute("x", "0").getFloat(),
                    (int) node.getAttribute("y", "0").getFloat(),
                    (int) node.getAttribute("z", "0").getFloat()
            );

            final Map<PropertyConfig, ValueConfig> configBuf = new HashMap<PropertyConfig, ValueConfig>();

            for (XmlNode configNode : node.getChildren("*")) {
                final String localName = configNode.getTagName();

                final String category = configNode.getAttribute("category", "").toString();

                final String value = configNode.getText("").toString();

                configBuf.put(
                        GameEngine.instance.renderBuffer.getSprite().getProperty(category, localName),
                        new ValueConfig().setValue(value)
                );
            }

            try {
                // An unknown or empty direction makes Direction.valueOf throw, which is wrapped as
                // a GameException and ends the load; the counter only advances on success.
                GameEngine.instance.screenFactory.execute(
                        id, categoryName, imageName, position, Direction.valueOf(direction), configBuf
                );

                ++inx;
            } catch (Exception err) {
                throw new GameException(err);
            }
        }

        Log2.logWarning("Clean up hidden cubes");

        cleanHiddenCubes();

        // Draws mini cubes
        {
            final long startDrawTimer = System.currentTimeMillis();

            Log2.logWarning("Rendering cache for Android");

            GameEngine.instance.inputSystem.setFactor(1.0f);

            try {
                Log2.logWarning("Loading from extra");

                final InputStream fileStream = GameEngine.instance.resourceFactory.open(
                        "levels", GameEngine.instance.levelSelection.getLevelGroup(), GameEngine.instance.levelSelection.getCurrentLevel() + ".extra"
                );
                final GZIPInputStream reader = new GZIPInputStream(fileStream);

                byte[] allBytes = StreamUtils.readAll(reader);

                final MiniCubeInfo buffer = new MiniCubeInfo();
                int progress = -1;

                // Percent progress is logged only when it changes, not once per record. An empty
                // file has no records and skips the loop.
                final int bytesTotal = allBytes.length;

                // Each mini cube record takes 13 bytes
                for(int offset = 0; offset < bytesTotal; offset += 13) {
                    final int p = offset * 100 / bytesTotal;

                    if (p != progress) {
                        progress = p;
                        GameEngine.instance.logMessage("(3/3) Rendering (" + progress + "%)");
                    }

                    buffer.load(allBytes, offset);
                    GameEngine.instance.getSpriteBatch().draw(buffer);
                }

                reader.close();
            } catch (Exception err) {
                err.printStackTrace();
                throw new GameException(err);
            }

            Log2.logDebug("miniCubesDrawn=" + Tile2.skippedCount + "   " + (System.currentTimeMillis() - startDrawTimer));
        }

        // libGDX runs the posted task later on the rendering thread, after this method has
        // returned.
        Gdx.app.postRunnable(new UpdateTask(this));
        GameEngine.instance.logMessage("Prepare for battle");
        DrawableRegistry.instance.cleanup();

        Log2.logWarning("Calling GC");
        MemoryUtils.collectGarbage();

        // Set last so the dirty queue is only drained normally once loading is complete.
        ready = true;
    }

    // Returns true if any cube's light changed
    public boolean updateLighting(final Rect region) {
        boolean ret = false;

        synchronized (GameEngine.instance.inputSystem) {
            final List<Actor2> list = GameEngine.instance.inputSystem.getItems();
            final int actorCount = list.size();

            for(int x = region.x; x < (region.x + region.width); ++x) {
                for(int y = region.y; y < (region.y + region.height); ++y) {
                    byte h = instance.getHeight(x, y);

                    if ( h < 0 ) {
                        continue;
                    }

                    pointBuffer.setXYZ(x, y, h);

                    if (cubeGrid[width * y + x] == null) {
                        cubeGrid[width * y + x] = new LightValue();
                    }

                    // Snapshots the old light so the change check at the end compares against the
                    // value before this pass.
                    tempColor.assign(cubeGrid[width * y + x]);

                    float totalIntensity = 0f;
                    float totalW = 0f;
                    float[] rgb = new float[]{0f, 0f, 0f};
                    float ca = 0f;

                    for (int i = 0; i < actorCount; ++i) {
                        final Actor2 actor = list.get(i);

                        // Squared distances avoid a square root; the range is padded by four grid
                        // cells, one map cell.
                        if (actor.getPrimaryPool().distanceSquared(pointBuffer) < (actor.getRange() + 4) * (actor.getRange() + 4)) {
                            float intensity = actor.costAt(pointBuffer);

                            if (intensity > 0.0f) {
                                // Intensity is summed raw, before the per-actor clamp and scale,
                                // and only the total is clamped to 1.
                                totalIntensity += intensity;

                                if (intensity > 1.0f) {
                                    intensity = 1.0f;
                                }

                                intensity *= actor.scale;

                                if (intensity > 0.0f) {
                                    if (intensity > ca) {
                                        ca = intensity;
                                    }

                                    // Colour is an average of actor colours weighted by each
                                    // clamped, scaled intensity, while ca keeps the largest single
                                    // weight. Example: a red actor at 0.6 and a blue one at 0.3
                                    // give rgb of about (0.67, 0, 0.33), ca 0.6 and total
                                    // intensity 0.9.
                                    rgb[0] += (actor.getMoveClass().getRed() / 255f) * intensity;
                                    rgb[1] += (actor.getMoveClass().getGreen() / 255f) * intensity;
                                    rgb[2] += (actor.getMoveClass().getBlue() / 255f) * intensity;

                                    totalW += intensity;
                                }
                            }
                        }
                    }

                    if (totalIntensity > 1.0f) {
                        totalIntensity = 1.0f;
                    }

                    if (totalW > 0f) {
                        rgb[0] /= totalW;
                        rgb[1] /= totalW;
                        rgb[2] /= totalW;
                    } else {
                        // With no contributing actor the colour stays black and its colour
                        // intensity is forced to 0.
                        ca = 0f;
                    }

                    if (ca > 1.0f) {
                        ca = 1.0f;
                    }

                    cubeGrid[width * y + x].setIntensity(totalIntensity);

                    if (rgb[0] > 1f) {
                        rgb[0] = 1f;
                    }

                    if (rgb[1] > 1f) {
                        rgb[1] = 1f;
                    }

                    if (rgb[2] > 1f) {
                        rgb[2] = 1f;
                    }

                    cubeGrid[width * y + x].setRgba(rgb[0], rgb[1], rgb[2], ca);

                    if (!cubeGrid[width * y + x].sameAs(tempColor)) {
                        ret = true;
                    }
                }
            }

            return ret;
        }
    }

    /**
     * Handles one queued region per call and returns false only when the queue is empty. The lock
     * is released before the heavy work so markDirty callers do not wait on drawing.
     */
    public boolean processDirty(boolean withLighting) {
        Rect region;

        synchronized (dirtyRects) {
            if (dirtyRects.getSize() == 0) {
                return false;
            }

            region = dirtyRects.pop();
        }

        if (withLighting) {
            updateLighting(region);

            // Two passes of the 3 x 3 average spread each cell's light up to two cells away.
            smoothLight(region);
            smoothLight(region);
        }

        redrawRegion(region);

        return true;
    }

    /**
     * Fixed layer count used by the tile loops in cleanTextures and resetTiles.
     */
    public int getMaxLayers() {
        return 10;
    }

    /**
     * Finds the tile cell holding the region's top-left map cell and draws into it while holding
     * its lock. Offsets are 32 pixels per map cell within a 16-cell tile: region.x 200 is map cell
     * 50, tile column 3, local column 2, so the offset is 64.
     */
    public void redrawRegion(final Rect region) {
        final TileCell cell = GameEngine.instance.getSpriteBatch().getTile(region.x / 4, region.y / 4, 0);

        synchronized (cell) {
            final PixmapCanvas dst = cell.getPrimary();

            final int cx = (region.x / 4) / 16;
            final int cy = (region.y / 4) / 16;

            int ix = ((region.x / 4) - (cx * 16));
            int iy = ((region.y / 4) - (cy * 16));

            drawRegion(region, dst, shadowMap, ix * 32, iy * 32);
        }
    }

    /**
     * A negative light value means either below the cell's top or hidden by setCubeVisible.
     */
    public boolean isBlocked(int x, int y, int z) {
        return getLight(x, y, z) < 0;
    }

    /**
     * Scans the whole grid on the first call; loadLayers first calls getLight only after the grids
     * are filled, so the cache holds loaded heights.
     */
    public byte getMaxCubeHeight() {
        if (cachedMaxHeight < 0) {
            for(int i = 0; i < instance.mapSize.getWidth() * 4; ++i) {
                for(int j = 0; j < instance.mapSize.getHeight() * 4; ++j) {
                    if (getHeight(i, j) > cachedMaxHeight) {
                        cachedMaxHeight = getHeight(i, j);
                    }
                }
            }
        }

        return cachedMaxHeight;
    }

    /**
     * Zero means either above the column or a cell with no texture.
     */
    public boolean isEmpty(final int x, final int y, final int z) {
        return getLight(x, y, z) == 0;
    }

    public void cleanHiddenCubes() {
    }

    public boolean isTransparent(int x, int y, int z) {
        final Tile tile = TileMap.instance.tileAt(x, y, z);

        // This returns true when there is no tile or when the tile reports itself transparent.
        return tile == null || tile.isTransparent();
    }

    /**
     * Unlike cleanTextures, this includes layer 10, since the loop runs through getMaxLayers()
     * inclusive.
     */
    public void resetTiles() {
        for (int x = 0; x < mapSize.getWidth(); ++x) {
            for (int y = 0; y < mapSize.getHeight(); ++y) {
                for (int z = 0; z <= getMaxLayers(); ++z) {
                    final Tile tile = TileMap.instance.tileAt(x, y, z);

                    if (tile instanceof Tile2) {
                        ((Tile2)tile).refresh(false);
                    }
                }
            }
        }
    }

    /**
     * Clearing at z 0 empties the whole column, and clearing below the top lowers the height to z
     * - 1 while keeping the texture; a z at or above the top changes nothing. Example: height 5
     * cleared at z 3 becomes 2.
     */
    public void clearCube(int x, int y, int z) {
        if (z == 0) {
            textures[width * y + x] = 0;
            heights[width * y + x] = 0;
        } else if (z < heights[width * y + x]) {
            heights[width * y + x] = (byte)(z - 1);
        }
    }
}
