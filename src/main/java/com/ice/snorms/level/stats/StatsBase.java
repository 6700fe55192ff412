/*
 * Empty abstract Gauge subtype that the three stats gauges extend.
 */
package com.ice.snorms.level.stats;

import com.ice.combat.Gauge;

public abstract class StatsBase extends Gauge
{
}
