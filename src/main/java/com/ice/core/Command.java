/*
 * Base for commands executed with code, argument and flag strings, a start position, a direction
 * and a property-to-value map.
 */
package com.ice.core;

import com.ice.config.PropertyConfig;
import com.ice.config.ValueConfig;

import java.util.Map;

public abstract class Command {
    public abstract void execute(String code, String args, String flags,  ShortVector3 startPosition, Direction direction, Map<PropertyConfig, ValueConfig> properties);
}
