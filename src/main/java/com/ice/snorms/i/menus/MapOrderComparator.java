/*
 * Comparator for LevelInfo map entries that sorts ascending by the level's order field, used by
 * MapSelectScreen before placing level buttons. compare casts the raw objects to entries and
 * delegates to compareEntries. The difference of the two orders sets the direction; for example,
 * orders 3 and 7 give -4, so order 3 comes first.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.progress.LevelInfo;

import java.util.Comparator;
import java.util.Map;

class MapOrderComparator implements Comparator
{
    final MapSelectScreen owner;

    MapOrderComparator(MapSelectScreen mapselectscreen)
    {
        owner = mapselectscreen;
    }

    public int compareEntries(Map.Entry<String,LevelInfo> el1, Map.Entry<String,LevelInfo> el2)
    {
        return ((LevelInfo)el1.getValue()).order - ((LevelInfo)el2.getValue()).order;
    }

    public int compare(Object object, Object object1)
    {
        return compareEntries((Map.Entry<String,LevelInfo>)object, (Map.Entry<String,LevelInfo>) object1);
    }
}
