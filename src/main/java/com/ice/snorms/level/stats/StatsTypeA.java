/*
 * Stats gauge whose value and maximum both start at zero.
 */
package com.ice.snorms.level.stats;

public class StatsTypeA extends StatsBase
{
    public StatsTypeA()
    {
        maxValue = 0;
        value = 0;
    }
}
