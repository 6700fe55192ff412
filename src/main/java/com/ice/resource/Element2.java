/*
 * Base of every resource the cache manages. ResourceCache.create stores the group in name, the
 * resource name in type and the list position via setIndex before calling load.
 */
package com.ice.resource;

public abstract class Element2 {

	private int index = -1;

	public String name, type;

	public abstract void load();

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String s) {
		name = s;
	}

	public String getName() {
		return name;
	}

	public void setType(String s) {
		type = s;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "[Element:" + name + "/" + type + "]";
	}
}
