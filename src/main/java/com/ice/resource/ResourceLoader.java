/*
 * Supplies resource streams, and group/name listings for a folder, with a local and a remote
 * implementation.
 */
package com.ice.resource;

import java.io.InputStream;
import java.util.List;

public abstract class ResourceLoader {

	public abstract InputStream open(String dir, String group, String name);

	public abstract List<ResourceInfo> list(String folder, String ext);
}
