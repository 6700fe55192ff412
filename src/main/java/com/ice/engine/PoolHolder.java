/*
 * Gives access to an object's primary ShortVector3 and secondary ShortVector2.
 */
package com.ice.engine;

import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;

public interface PoolHolder {

	ShortVector3 getPrimaryPool();

	ShortVector2 getSecondaryPool();
}
