/*
 * Global registry of game entities, held in one name map and four lists. register puts each entity
 * into every list, and cleanup later narrows each list by its own test. Until cleanup runs,
 * drawables, blockables and bullets hold the same entries as all. clear, register, cleanup and
 * unregister hold lock, while findByName reads the map without it. unregister also removes the
 * entity from the TileMap.
 */
package com.ice.a.draw;

import com.ice.core.Log2;
import com.ice.engine.BlockType;
import com.ice.engine.Entity;
import com.ice.unit.ai.Unit;
import com.ice.lighting.TileMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DrawableRegistry {

    public static DrawableRegistry instance = new DrawableRegistry();

    /**
     * One entry per name: registering a second entity with the same name replaces the map entry,
     * while both entities stay in the lists.
     */
    private final Map<String, Entity> drawablesByName = new HashMap<String, Entity>();

    public final List<Entity> all = new ArrayList<Entity>();
    public final List<Entity> drawables = new ArrayList<Entity>();
    public final List<Entity> blockables = new ArrayList<Entity>();
    public final List<Entity> bullets = new ArrayList<Entity>();

    /**
     * Boxed object used only as the monitor for every list update.
     */
    public final Boolean lock = new Boolean(true);

    public Entity findByName(String name) {
        // Returns null for names never registered or already unregistered.
        return !drawablesByName.containsKey(name) ? null : drawablesByName.get(name);
    }

    public void clear() {
        synchronized (lock) {
            drawablesByName.clear();
            all.clear();
            drawables.clear();
            blockables.clear();
            bullets.clear();
        }
    }

    public void register(Entity entity) {
        synchronized (lock) {
            drawablesByName.put(entity.getName(), entity);
            all.add(entity);
            drawables.add(entity);
            blockables.add(entity);
            // clear and unregister also remove entries from bullets.
            bullets.add(entity);
        }
    }

    public void cleanup() {
        synchronized (lock) {
            Log2.logDebug("Clean drawable before: " + drawables.size());
            Iterator<Entity> it = drawables.iterator();
            while (it.hasNext()) {
                Entity d = it.next();
                // Disabled entities leave the draw list.
                if (!d.enabled) {
                    it.remove();
                }
            }
            Log2.logDebug("Clean drawable after: " + drawables.size());
            Log2.logDebug("Clean blockable before: " + blockables.size());
            Log2.logDebug("Clean blockable bullet before: " + bullets.size());
            Iterator<Entity> it2 = blockables.iterator();
            while (it2.hasNext()) {
                Entity d = it2.next();
                // Entities whose interaction is NoBlock take no part in blocking.
                if (d.interaction == BlockType.NoBlock) {
                    it2.remove();
                }
            }
            // bullets keeps only Unit entities whose interaction is not NoBlock.
            Iterator<Entity> it3 = bullets.iterator();
            while (it3.hasNext()) {
                Entity d = it3.next();
                if (d.interaction == BlockType.NoBlock) {
                    it3.remove();
                } else {
                    if (!(d instanceof Unit)) {
                        it3.remove();
                    }
                }
            }
            Log2.logDebug("Clean blockable after: " + blockables.size());
            Log2.logDebug("Clean blockable bullet after: " + bullets.size());
        }
    }

    public void unregister(Entity entity) {
        synchronized (lock) {
            drawablesByName.remove(entity.getName());
            all.remove(entity);
            drawables.remove(entity);
            blockables.remove(entity);
            bullets.remove(entity);
        }
        // The TileMap removal runs outside lock, after the lists are updated.
        TileMap.instance.removeEntity(entity);
    }

}
