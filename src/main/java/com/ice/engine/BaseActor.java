/*
 * Abstract base that joins PoolHolder and Updatable and adds no members of its own.
 */
package com.ice.engine;

import com.ice.math.Updatable;

public abstract class BaseActor implements PoolHolder, Updatable {
}
