/*
 * Keeps the elements of one resource kind, keyed as group/name. init lists the available resources
 * and reserves a null slot and a sequential index for each. get creates an element on its first
 * request by instantiating elementClass, loading it and storing it. A fixed alias table redirects
 * some keys to others first, and init must run before get, create or loadAll.
 */
package com.ice.resource;

import com.ice.core.Log2;
import com.ice.engine.GameEngine;
import com.ice.game.error.GameException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ResourceCache<E extends Element2> {

    /**
     * A null value marks a listed resource that is not loaded yet; containsKey, not the value,
     * decides whether a key exists.
     */
    private final Map<String, E> elements = new HashMap<String, E>();
    /**
     * Holds the position of each key in the list that init received, counting from 0, and create
     * passes it to the element.
     */
    private final Map<String, Integer> indices = new HashMap<String, Integer>();

    /**
     * Because this is static, the alias table is built once and shared by caches of every element
     * type.
     */
    private static Map<String, String[]> defaults = null;

    // Redirects some resource keys to another group/name
    private Map<String, String[]> getDefaults() {
        // Aliases resolve one step only: get("base", "half_cube") becomes cube/height2, and that
        // target is not looked up in the table again.
        if (defaults == null) {
            defaults = new HashMap<String, String[]>();
            defaults.put("base/almost_cube", new String[] { "cube", "height3" });
            defaults.put("misc/SmallWall", new String[] { "walls", "wall_2_size1" });
            defaults.put("base/bottom", new String[] { "cube", "height1" });
            defaults.put("misc/SmallCubeAngle", new String[] { "cube", "height1_angle1" });
            defaults.put("base/half_cube", new String[] { "cube", "height2" });
            defaults.put("misc/SmallFence", new String[] { "fences", "fence_1_height2" });
            defaults.put("misc/SmallFenceAngle1", new String[] { "fences", "fence_1_height2_angle1" });
            defaults.put("misc/SmallFenceAngle2", new String[] { "fences", "fence_1_height2_angle2" });
            defaults.put("misc/MediumFence", new String[] { "fences", "fence_1_height3" });
            defaults.put("misc/MediumFenceAngle1", new String[] { "fences", "fence_1_height3_angle1" });
            defaults.put("misc/MediumFenceAngle2", new String[] { "fences", "fence_1_height3_angle2" });
            defaults.put("misc/StairAngle", new String[] { "stairs", "stair_2_angle1" });
            defaults.put("misc/Stair", new String[] { "stairs", "stair_2" });
            defaults.put("misc/EmptyStair", new String[] { "stairs", "stair_1" });
            defaults.put("misc/BigFence", new String[] { "fences", "fence_1_height4" });
            defaults.put("misc/BigFenceAngle1", new String[] { "fences", "fence_1_height4_angle1" });
            defaults.put("misc/BigFenceAngle2", new String[] { "fences", "fence_1_height4_angle2" });
            defaults.put("misc/CubeDoubleAngle", new String[] { "cube", "height4_doubleangle_small" });
            defaults.put("misc/CubeAdvancedAngle", new String[] { "cube", "height4_doubleangle_big" });
            defaults.put("misc/CubeAngle", new String[] { "cube", "height4_angle1" });
            defaults.put("misc/SmallWall2", new String[] { "walls", "wall_3_size1" });
            defaults.put("misc/Door1", new String[] { "doors", "door_1" });
        }
        return defaults;
    }

    private int nextIndex = 0;

    private Class<? extends Element2> elementClass;

    public E getByIndex(int i) {
        // Uses a linear scan over all keys, so the cost grows with the cache size; a hit goes
        // through get, which loads the element if needed.
        for (Map.Entry<String, Integer> entry : indices.entrySet()) {
            if (entry.getValue() == i) {
                String[] vars = entry.getKey().split("/");
                return get(vars[0], vars[1]);
            }
        }
        return null;
    }

    private static String currentKey = "";

    /**
     * Requires the key to be in indices from init; otherwise unboxing the null index throws. That
     * failure, like any from newInstance or load, comes back as GameException.
     */
    public E create(String group, String name) {
        try {
            currentKey = group + "/" + name;
            E element = (E) elementClass.newInstance();
            element.setIndex(indices.get(group + "/" + name));
            element.setName(group);
            element.setType(name);
            element.load();
            // Replaces the null placeholder, so later get calls return this instance.
            elements.put(group + "/" + name, element);
            currentKey = "";
            return element;
        } catch (Exception e) {
            throw new GameException(e);
        }
    }

    public void loadAll() {
        String group = "", name = "";
        try {
            int size = elements.size();
            int index = 0;
            // create only replaces values of keys already present, which is not a structural
            // change to the HashMap, so iterating entrySet at the same time does not throw.
            for (Map.Entry<String, E> entry : elements.entrySet()) {
                // Computes a progress percentage with integer division: index 5 of 20 entries
                // gives 25. An empty map never enters the loop, so size 0 is never divided by.
                int p = index * 100 / size;
                if (entry.getValue() == null) {
                    if (group.equals("ogg")) {
                        Log2.logDebug("Loading sound " + entry.getKey());
                        GameEngine.instance.logMessage("Loading sounds (" + p + "%)");
                    }
                    String[] vars = entry.getKey().split("/");
                    group = vars[0];
                    name = vars[1];
                    create(group, name);
                }
                index++;
            }
        } catch (Exception e) {
            System.out.println("Error loading : " + group + "/" + name);
            throw new GameException(e);
        }
    }

    /**
     * Clears both maps and the counter, so a second call starts over. A key listed twice keeps its
     * later index while nextIndex still advances.
     */
    public void init(String directory, Class<? extends Element2> elementClass, String pattern) {
        this.elementClass = elementClass;
        try {
            elements.clear();
            indices.clear();
            nextIndex = 0;
            List<ResourceInfo> list = GameEngine.instance.resourceFactory.list(directory, pattern);
            for (int i = 0, size = list.size(); i < size; i++) {
                ResourceInfo info = list.get(i);
                String group = info.getGroup(), name = info.getName();
                elements.put(group + "/" + name, null);
                indices.put(group + "/" + name, nextIndex++);
            }
        } catch (Exception e) {
            throw new GameException(e);
        }
    }

    public int size() {
        return elements.size();
    }

    public E get(String group, String name) {
        // The alias lookup happens before the existence check, so an aliased key needs only its
        // target to be listed.
        if (getDefaults().containsKey(group + "/" + name)) {
            String defaultGroup = getDefaults().get(group + "/" + name)[0];
            name = getDefaults().get(group + "/" + name)[1];
            group = defaultGroup;
        }
        if (!elements.containsKey(group + "/" + name)) {
            throw new GameException("Resource not found : " + group + "/" + name);
        }
        E element = elements.get(group + "/" + name);
        return element == null ? create(group, name) : element;
    }

    public List<E> getAll() {
        // Walks indices 0 to size()-1 in list order, loading every element on the way. getByIndex
        // is called twice per index, but the second call finds the stored element.
        List<E> list = new LinkedList<E>();
        for (int i = 0; i < size(); i++) {
            if (getByIndex(i) != null) {
                list.add(getByIndex(i));
            }
        }
        return list;
    }
}
