/*
 * Resource entry whose load does nothing, keeping only the name and type set by the cache.
 */
package com.ice.resource;

public class SimpleElement extends Element2 {

	@Override
	public void load() {
	}
}
