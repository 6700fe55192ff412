/*
 * An immutable triple of folder, group and name; only group and name have getters, and toString
 * joins all three with slashes, so folder a, group b and name c give "a/b/c".
 */
package com.ice.resource;

/**
 * One entry of a resource listing: the folder it was listed from and its "group/name" key.
 */
public class ResourceInfo {

	private final String folder;
	private final String group;
	private final String name;

	public ResourceInfo(String folder, String group, String name) {
		this.folder = folder;
		this.group = group;
		this.name = name;
	}

	public String getGroup() {
		return group;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return folder + "/" + group + "/" + name;
	}
}
