/*
 * Stats gauge whose value and maximum both start at zero.
 */
package com.ice.snorms.level.stats;

public class StatsTypeC extends StatsBase
{
    public StatsTypeC()
    {
        maxValue = 0;
        value = 0;
    }
}
