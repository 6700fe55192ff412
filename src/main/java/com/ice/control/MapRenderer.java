/*
 * Draws one frame of the world onto a Canvas in a fixed back-to-front order. The order is: base
 * tile cells, the player, the shadow map, registered drawables, path particles, combat units (or
 * edge notifications for off-screen units that are shooting), a translucent second player pass
 * with highlighted entities, the fog map, and a death-timer border. The visible area is a clip
 * rectangle centred on the camera and clamped to the map. A copy padded by 64 pixels, rc00,
 * decides which cells and entities are drawn. setBounds must be called before rendering because
 * the clip size is read from bounds.
 */
package com.ice.control;

import com.ice.a.draw.ArgbColor;
import com.ice.a.draw.BatchCanvas;
import com.ice.a.draw.Canvas;
import com.ice.a.draw.DrawableRegistry;
import com.ice.a.draw.Rect;
import com.ice.a.draw.Size;
import com.ice.a.draw.TileMath;
import com.ice.cache.TileCell;
import com.ice.a.particle.Particle;
import com.ice.core.Log2;
import com.ice.core.ObjectStack;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.engine.Entity;
import com.ice.engine.GameEngine;
import com.ice.engine.PoolHolder;
import com.ice.entity.LightValue;
import com.ice.lighting.Tile;
import com.ice.lighting.WorldMap;
import com.ice.snorms.combat.spell.RockBall2;
import com.ice.snorms.level.Player;
import com.ice.unit.ai.CombatUnit;

import java.util.List;

public class MapRenderer {

    public static int drawStep = 2;

    /**
     * Set to true as a pass starts and back to false after the fog map is drawn.
     */
    public static int renderPass = 0;

    public static boolean rendering = false;

    public static boolean drawEntities = true;

    private final Rect viewRect;

    /**
     * Shared by the draw loops and isPointInside, so it must hold the current entity's position
     * before each test.
     */
    ShortVector2 scratchPos;

    public static Boolean drawLock = new Boolean(true);

    public static long stampA = 0, stampB = 0, stampC = 0, stampD = 0, stampE = 0, stampF = 0, stampG = 0, stampH = 0;

    private Rect bounds;

    public static boolean debugView = false;

    private Size buffer;

    private boolean enabled = true;

    private Boolean dirty = false;

    private int cachedIndexA = -1, cachedIndexB = -1;

    private float zoom = 1.0f;

    private final Rect viewRect2 = new Rect();

    private final Rect rc00 = new Rect(), rc01 = new Rect();

    private final Rect viewRectCulled = new Rect();

    ShortVector3 vecA = ShortVector3.obtain(0, 0, 0), vecB = ShortVector3.obtain(0, 0, 0);

    /**
     * Range of 32-pixel tiles covered by rc00, clamped to the map.
     */
    int minTileX, maxTileX;

    int minTileY, maxTileY;

    List<PoolHolder> poolsA = null, poolsB = null;

    ShortVector3 vecC = ShortVector3.obtain(0, 0, 0);

    ShortVector2 cellPos = ShortVector2.obtain(0, 0);

    ShortVector3 vecD = ShortVector3.obtain(0, 0, 0);

    ShortVector2 tmpPos = ShortVector2.obtain(0, 0);

    LightValue light = null;

    ArgbColor tintColor = ArgbColor.fromRgb(110, 110, 110);

    ArgbColor highlightColor = ArgbColor.fromRgbaFloat(1.0f, 1.0f, 1.0f, 0.9f);

    int frameIndex = 0;

    ShortVector2 cameraPos = ShortVector2.obtain(0, 0);

    ShortVector2 pixelPos = ShortVector2.obtain(0, 0);

    ShortVector2 cellOrigin = ShortVector2.obtain(0, 0);

    ShortVector2 tileDelta = ShortVector2.obtain(0, 0);

    ShortVector2 tileOffset = ShortVector2.obtain(0, 0);

    Tile tile = null;

    boolean cached = false;

    Rect clipRect = new Rect(0, 0, 0, 0);

    /**
     * Highlighted drawables gathered in this frame and redrawn above the player when they are
     * higher.
     */
    private final ObjectStack<Entity> highlightList = new ObjectStack<Entity>(Entity.class, 10);

    final int minLayer = 0;

    final int maxLayer = 2;

    public MapRenderer() {
        this.viewRect = new Rect();
        // Overwrites the shared static step every time a renderer is built.
        drawStep = 10;
    }

    private boolean isBlockVisible(final TileCell block, final Rect tileBounds) {
        if (block == null) {
            return false;
        }
        // Tests the cell's region against the padded rectangle. A null cell counts as not visible.
        return block.getRegion().overlaps(tileBounds);
    }

    private boolean isPointInside(final PoolHolder holder, final Rect rect) {
        // Compares scratchPos, not the holder, with inclusive edges. Callers set scratchPos from
        // getSecondaryPool first.
        return scratchPos.x >= rect.x && scratchPos.x <= rect.x + rect.width &&
               scratchPos.y >= rect.y && scratchPos.y <= rect.y + rect.height;
    }

    public Rect getViewBounds() {
        // Offsets the camera by half the zoomed bounds and by the bounds origin. The same
        // viewRect2 object is returned and clamped on every call, so callers must copy it to keep
        // it.
        int viewX = (int) (GameEngine.instance.frameTimer.getCamera().getX() - (zoom * bounds.width / 2f) -
                           bounds.x);
        int viewY = (int) (GameEngine.instance.frameTimer.getCamera().getY() - (zoom * bounds.height / 2f) -
                           bounds.y);
        viewRect2.set(viewX, viewY, bounds.width + bounds.x, bounds.height + bounds.y);
        clampToWorld(viewRect2);
        return viewRect2;
    }

    public void render(final Canvas g) {
        renderWorld(g);
    }

    public void clampToWorld(final Rect br) {
        if (WorldMap.instance != null) {
            // edge displacement clamps
            if (br.x < TileMath.tileSize + 0 + 0) {
                // The map is drawn shifted right by one tile width, as in the shadow and fog
                // draws, so the left edge cannot go below tileSize.
                br.x = TileMath.tileSize + 0 + 0;
            }
            // The right-edge test uses clipRect's width. If that edge passes width*32 + tileSize,
            // x moves so br's own right edge lands on it. For example, a 50-wide map gives 1600 +
            // tileSize.
            if (br.x + clipRect.width > WorldMap.instance.mapSize.getWidth() * 32 + TileMath.tileSize + 0) {
                br.x = WorldMap.instance.mapSize.getWidth() * 32 + TileMath.tileSize - br.width + 0;
            }
            if (br.y < 0) {
                br.y = 0;
            }
            // The bottom is handled the same way against height*32, with no tile offset.
            if (br.y + clipRect.height > WorldMap.instance.mapSize.getHeight() * 32 + 0) {
                br.y = WorldMap.instance.mapSize.getHeight() * 32 - br.height + 0;
            }
        }
    }

    public void renderOverlay(final Rect clipRect, final Canvas g) {

    }

    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public synchronized void renderWorld(final Canvas g) {
        if ((WorldMap.instance == null) || (WorldMap.instance.mapSize == null)) {
            return;
        }
        g.reset();
        // clampToWorld runs before this frame's width and height are copied from bounds, so the
        // right and bottom clamps use the size from the previous call.
        clipRect.x = GameEngine.instance.frameTimer.getCamera().getX() - bounds.width / 2;
        clipRect.y = GameEngine.instance.frameTimer.getCamera().getY() - bounds.height / 2;
        this.clampToWorld(clipRect);
        clipRect.width = bounds.width;
        clipRect.height = bounds.height;
        // Debug view covers the whole map, at 32 pixels per tile on each axis.
        if (GameEngine.debugEnabled && MapRenderer.debugView) {
            clipRect.x = TileMath.getTileSize();
            clipRect.y = 0;
            clipRect.width = WorldMap.instance.mapSize.getWidth() * 8 * 4;
            clipRect.height = WorldMap.instance.mapSize.getHeight() * 8 * 4;
        }
        // Padding keeps entities that are partly on screen drawn.
        final int sizePad = 64;
        rc00.x = clipRect.x - sizePad;
        rc00.y = clipRect.y - sizePad;
        rc00.width = clipRect.width + sizePad * 2;
        rc00.height = clipRect.height + sizePad * 2;
        // Converts pixels to tile indices. For example, rc00.y of 500 gives minTileY 15, and
        // dividing by 16 below gives cell row 0.
        this.minTileX = (rc00.x - TileMath.getTileSize()) / 32;
        this.maxTileX = (rc00.x + rc00.width - TileMath.getTileSize()) / 32;
        this.minTileY = rc00.y / 32;
        this.maxTileY = (rc00.y + rc00.height) / 32;
        this.maxTileX = Math.min(WorldMap.instance.mapSize.getWidth(), this.maxTileX);
        this.maxTileY = Math.min(WorldMap.instance.mapSize.getHeight(), this.maxTileY);
        this.minTileX = Math.max(0, this.minTileX);
        this.minTileY = Math.max(0, this.minTileY);
        g.setColor(ArgbColor.BLACK);
        rendering = true;
        this.renderOverlay(clipRect, g);
        g.reset();
        // render base tiles
        TileCell[][][] blocks = GameEngine.instance.getSpriteBatch().getTiles();
        if (blocks != null) {
            Player lastPlayer = null;

            g.reset();

            // Each TileCell covers 16×16 tiles. Only layer 0 of the cell grid is drawn.
            for (int tx = this.minTileX / 16; tx <= this.maxTileX / 16; tx++) {
                for (int ty = this.minTileY / 16; ty <= this.maxTileY / 16; ty++) {
                    TileCell cell = blocks[tx][ty][0];
                    if (this.isBlockVisible(cell, rc00)) {
                        if (cell == null) {
                            continue;
                        }
                        // Locks the cell so its image and bounds are read together.
                        synchronized (cell) {
                            cellPos = cell.getBounds();
                            // When updates are on, cells are drawn uncentred at scale 2. Otherwise
                            // the canvas defaults are used.
                            if (GameEngine.updateEnabled) {
                                g.setCentered(false);
                                g.setScale(2f);
                                g.drawImage(cell.getPrimary().getImage(), cellPos.x - clipRect.x, cellPos.y - clipRect.y);
                                g.reset();
                            } else {
                                g.drawImage(cell.getPrimary().getImage(), cellPos.x - clipRect.x, cellPos.y - clipRect.y);
                            }
                        }
                    }
                }
            }
            // The player is drawn under the drawLock, before the shadow map. This happens whether
            // or not it is in the drawables list.
            if (Player.instance != null) {
                g.reset();
                synchronized (MapRenderer.drawLock) {
                    this.scratchPos = Player.instance.getSecondaryPool();
                    Player.instance.render(g, this.scratchPos.x - clipRect.x, this.scratchPos.y - clipRect.y);
                }
            }
            // The shadow map is drawn at scale 8 with the one-tile horizontal offset.
            g.setScale(8.0f);
            g.setCentered(false);
            g.drawImage(WorldMap.instance.shadowMap.getImage(), TileMath.getTileSize() - clipRect.x, -clipRect.y);
            g.reset();
            List<Entity> drawables = DrawableRegistry.instance.drawables;
            this.highlightList.clear();
            if (drawEntities) {
                for (int i = 0; i < drawables.size(); i++) {
                    Entity t = drawables.get(i);
                    try {
                        // Combat units are left for the sound-registry loop below.
                        if (t instanceof CombatUnit) {
                            continue;
                        }

                        this.scratchPos = t.getSecondaryPool();
                        if ((t == null) || !t.visible) {
                            continue;
                        }
                        if (!this.isPointInside(t, this.rc00)) {
                            continue;
                        }
                        // Drawables whose level position has y of 48 or more are not drawn in this
                        // pass.
                        if (t.getLevel().getPosition().y >= 48) {
                            continue;
                        }
                        // A Player found here is not drawn yet. It is kept for the translucent
                        // pass near the end.
                        if (t instanceof Player) {
                            lastPlayer = (Player) t;
                            continue;
                        }
                        if (t.highlighted) {
                            this.highlightList.push(t);
                        }
                        g.reset();

                        t.render(g, this.scratchPos.x - clipRect.x, this.scratchPos.y - clipRect.y);
                    } catch (Exception ex) {
                        // A failing entity is logged and skipped so the rest of the frame still
                        // draws.
                        Log2.logError(t);
                        ex.printStackTrace();
                    }
                }
            } else {
                lastPlayer = null;
            }

            final List<Particle> particles = GameEngine.instance.pathRegistry.getItems();
            if (drawEntities) {
                for (int i = 0; i < particles.size(); i++) {
                    try {
                        Particle t = particles.get(i);
                        this.scratchPos = t.getSecondaryPool();
                        if (t == null) {
                            continue;
                        }
                        if (!this.isPointInside(t, this.rc00)) {
                            continue;
                        }
                        // Particles draw if they have no renderer or the renderer's y is below 48.
                        // A RockBall2 draws whatever its renderer's position.
                        if (t.renderer == null || t.renderer.getPosition().y < 48) {
                            g.reset();
                            t.render(g, this.scratchPos.x - clipRect.x, this.scratchPos.y - clipRect.y);
                        } else if (t instanceof RockBall2) {
                            g.reset();
                            t.render(g, this.scratchPos.x - clipRect.x, this.scratchPos.y - clipRect.y);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            final List<CombatUnit> sounds = GameEngine.instance.soundRegistry.getItems();
            int size = sounds.size();
            if (drawEntities) {
                for (int i = 0; i < size; i++) {
                    try {
                        CombatUnit t = sounds.get(i);
                        this.scratchPos = t.getSecondaryPool();
                        if (t != null) {
                            // On-screen units are drawn unless their level y is 80 or more or
                            // their scale is not positive. Their scale also sets the alpha.
                            if (this.isPointInside(t, this.rc00)) {
                                // within camera bounds
                                if (t.getLevel().getPosition().y >= 80 || !(t.getScale() > 0)) {
                                    continue;
                                }
                                g.reset();
                                g.setAlpha(t.getScale());
                                t.render(g, this.scratchPos.x - clipRect.x, this.scratchPos.y - clipRect.y);
                            } else {
                                // Off-screen units show up only while shooting, as a notification
                                // pinned to the screen edge.
                                if (!t.isBusyShooting()) {
                                    continue;
                                }
                                int sx = this.scratchPos.x - clipRect.x;
                                int sy = this.scratchPos.y - clipRect.y;
                                if (sx < 0) {
                                    sx = 0;
                                }
                                if (sy < 0) {
                                    sy = 0;
                                }

                                // Positions past the right or bottom edge are pulled in to size -
                                // 21. For example, width 800 gives 779.
                                if (sx > clipRect.width) {
                                    sx = clipRect.width - 32 + 11;
                                }
                                if (sy > clipRect.height) {
                                    sy = clipRect.height - 32 + 11;
                                }

                                t.drawNotification(g, sx, sy);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (lastPlayer != null) {
                g.reset();
                synchronized (MapRenderer.drawLock) {
                    this.scratchPos = lastPlayer.getSecondaryPool();
                    // Redraws the player at 45% alpha over the entities and particles drawn since
                    // the first player pass.
                    g.setAlpha(0.45f);
                    lastPlayer.render(g, this.scratchPos.x - clipRect.x, this.scratchPos.y - clipRect.y);
                }
                for (int i = 0; i < this.highlightList.getSize(); i++) {
                    g.reset();
                    this.scratchPos = this.highlightList.get(i).getSecondaryPool();
                    // Highlighted entities are drawn again only when they sit higher than the
                    // player.
                    if (this.highlightList.get(i).getPositionCopy().z > lastPlayer.getPositionCopy().z) {
                        this.highlightList.get(i)
                                .render(g, this.scratchPos.x - clipRect.x, this.scratchPos.y - clipRect.y);
                    }
                }
            }

            g.reset();
            g.setCentered(false);
            // The fog map is drawn at scale 24 with the same offset and is left out in debug view.
            g.setScale(24.0f);
            if (!MapRenderer.debugView) {
                g.drawImage(WorldMap.instance.fogMap.getImage(), TileMath.getTileSize() - clipRect.x,
                        -clipRect.y);
            }
            g.reset();

            rendering = false;
            // The border draws after rendering is cleared, in viewport coordinates rather than
            // clip coordinates.
            this.renderLowHealthOverlay(clipRect, g);
            // A batching canvas is flushed so the whole frame is submitted.
            if (g instanceof BatchCanvas) {
                ((BatchCanvas) g).flushAll();
            }
        }
    }

    public void setBounds(final Rect bounds) {
        this.bounds = bounds;
        // The stored size follows the new bounds. getSize returns it.
        this.buffer = new Size(bounds.width, bounds.height);
    }

    public void renderLowHealthOverlay(final Rect clipRect, final Canvas g) {
        // Only drawn while getExitNb is negative.
        if ((Player.instance != null) && (Player.instance.getExitNb() < 0)) {
            // Alpha follows the death timer. For example, 30 of 120 gives 0.25, and the value is
            // clamped to [0, 1].
            float alpha = Player.instance.getDeathTimer() / (Player.respawnDelay * 1.0f);
            alpha = alpha < 0 ? 0 : alpha;
            alpha = (alpha > 1) ? 1 : alpha;
            g.reset();
            g.setColor(ArgbColor.RED);
            g.setAlpha(alpha);
            // A red border and then a black border are drawn over the full viewport at the same
            // alpha.
            g.drawBorder(0, 0, GameEngine.instance.viewport.getSize().getWidth(),
                    GameEngine.instance.viewport.getSize().getHeight());
            g.setColor(ArgbColor.BLACK);
            g.setAlpha(alpha);
            g.drawBorder(0, 0, GameEngine.instance.viewport.getSize().getWidth(),
                    GameEngine.instance.viewport.getSize().getHeight());
        }
    }

    public Size getSize() {
        return this.buffer;
    }

    public boolean isDirty() {
        // A null flag is treated as clean and stored as false.
        if (this.dirty == null) {
            this.dirty = false;
        }
        return this.dirty;
    }

    public float getZoom() {
        return this.zoom;
    }

    public boolean isActive() {
        return this.enabled;
    }
}
