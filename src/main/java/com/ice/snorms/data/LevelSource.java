/*
 * A holder with two public fields, stream and file, both null until set.
 */
package com.ice.snorms.data;

import java.io.File;
import java.io.InputStream;

/**
 * Where a level that is not one of the episodes is read from: an open stream, or a gzipped file.
 */
public class LevelSource {
	public InputStream stream = null;
	public File file = null;
}
